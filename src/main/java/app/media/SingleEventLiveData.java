package app.media;

import cylalin.lifecycle.LLA;
import cylalin.lifecycle.RLA;
import cylalin.lifecycle.SLA;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 只触发一次的 LiveData
 * 用于事件类型的回调
 */
public class SingleEventLiveData<T> extends RLA<T> {
    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void e(LLA owner, final SLA<? super T> observer) {
        super.e(owner, new SLA<T>() {
            @Override
            public void a(T t) {
                // Whichever wrapped observer sees the flag first clears it, so each value set
                // through j reaches at most one observer.
                if (pending.compareAndSet(true, false)) {
                    observer.a(t);
                }
            }
        });
    }

    @Override
    public void j(T value) {
        pending.set(true);
        super.j(value);
    }
}
