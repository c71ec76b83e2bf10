/*
 * Another Runnable that multiplexes actions: an integer picks the action, and first and second are
 * cast to what that action needs. The actions cover checking whether a linear list is scrolled to
 * its end, delivering a player message with error logging, handing a result to its task after
 * syncing on it, and applying presenter updates. They also pass a provider's value to a consumer,
 * register providers in a lazily filled collection, and report a backup item to a folder listener.
 */
package app.recycler;

import android.content.Context;
import android.widget.ProgressBar;

import cylalin.recyclerview.widget.BWRA;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.inmobi.media.AFMIC;
import com.inmobi.media.AFMIC$GA1;
import com.inmobi.media.AVMIC;
import com.inmobi.media.CXMIC;
import com.inmobi.media.HNMIC;
import com.inmobi.media.HPMIC;
import com.inmobi.media.QMIC;
import com.my.target.D5TMC;
import com.my.target.E9TMC;
import com.my.target.S5TMC;
import com.my.target.W1TMC;

import kotlin.jvm.internal.Intrinsics;
import def.util.Defaults;
import def.util.Logger;
import def.util.ValueProvider;
import app.backup.AlbumHelper;
import app.backup.BackupItem;
import def.folders.FolderListener;
import def.callback.Provider;
import def.player.PlayerMessage;
import def.player.PlayerErrorListener;
import def.player.PlaybackException;
import def.tasks.ResultTask;
import def.buffers.ResultValue;
import def.lazy.LazyCollection;
import def.pages.PagePresenter;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Objects;

/**
 * Runs one of several bundled actions, selected by {@code switching_field}.
 */
public final class PlayerDispatchRunnable implements Runnable {
    /**
     * Values 0 to 15 each have their own case; any other value runs the default folder callback.
     */
    public final int switching_field;
    public final Object first;
    public final Object second;

    public PlayerDispatchRunnable(Object obj, Object obj2, int i) {
        this.switching_field = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void run() {
        Object obj;
        switch (this.switching_field) {
            case 0:
                RecyclerScrollHelper helper = (RecyclerScrollHelper) this.first;
                RecyclerView.LayoutManager or1 = (RecyclerView.LayoutManager) this.second;
                Intrinsics.checkNotNullParameter(helper, "this$0");
                Intrinsics.checkNotNullParameter(or1, "$manager");
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) or1;
                boolean z = true;
                // The list counts as at its end when the last fully visible position plus one
                // equals the item count, such as position 19 with 20 items; the values computed
                // here are not used afterwards.
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1 != helper.adapter.getItemCount()) {
                    z = false;
                }
                int i = 0;
                if (z) {
                    i = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                }
                return;
            case 1:
                PlayerErrorListener errorListener = (PlayerErrorListener) this.first;
                PlayerMessage message = (PlayerMessage) this.second;
                Objects.requireNonNull(errorListener);
                try {
                    // Lets the checked exception be caught below.
                    if (false) {
                        throw (PlaybackException) null;
                    }
                    // A PlaybackException from delivery is logged and rethrown wrapped in a
                    // RuntimeException, so the failure still reaches the running thread.
                    errorListener.deliver(message);
                    return;
                } catch (PlaybackException e) {
                    Logger.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
                    throw new RuntimeException(e);
                }
            case 2:
                ResultTask.ResultListener resultListener = (ResultTask.ResultListener) this.first;
                ResultValue resultValue = (ResultValue) this.second;
                Objects.requireNonNull(resultListener);
                // The empty synchronized block takes and releases the value's lock, so writes made
                // under that lock by other threads are visible before onResult reads the value.
                synchronized (resultValue) {
                }
                ResultTask resultTask = resultListener.task;
                int i2 = Defaults.SDK_INT;
                resultTask.onResult(resultValue);
                return;
            case 3:
                // The holder's key and value are applied to the presenter.
                PagePresenter.ItemHolder itemHolder = (PagePresenter.ItemHolder) this.first;
                ((PagePresenter) this.second).apply(itemHolder.key, itemHolder.value);
                return;
            case 4:
                obj = this.first;
                BWRA.d(obj);
                throw null;
            case 5:
                // The provider's current value is read when this runs, not when the runnable was
                // built, and is passed to the consumer.
                ValueProvider valueProvider = (ValueProvider) this.first;
                ((ValueProvider.Consumer) this.second).accept(valueProvider.current());
                return;
            case 6:
                LazyCollection collection = (LazyCollection) this.first;
                Provider provider = (Provider) this.second;
                synchronized (collection) {
                    // Under the collection's lock, a provider is queued for later while values is
                    // null; otherwise its value is fetched now and added. Holding the lock keeps
                    // the check and the add from interleaving with other code that locks the
                    // collection.
                    if (collection.values == null) {
                        collection.providers.add(provider);
                    } else {
                        // provider.get runs while the lock is held.
                        Object value = provider.get();
                        collection.values.add(value);
                    }
                }
                return;
            case 7:
                // Cases 7 to 15 only forward both arguments to static methods of other classes.
                AFMIC.k((AFMIC) this.first, (QMIC) this.second);
                return;
            case 8:
                AFMIC$GA1.d((AFMIC) this.first, (WeakReference) this.second);
                return;
            case 9:
                AVMIC.l((AVMIC) this.first, (Map) this.second);
                return;
            case 10:
                CXMIC.j((CXMIC) this.first, (String) this.second);
                return;
            case 11:
                HNMIC.b((HNMIC) this.first, (HPMIC) this.second);
                return;
            case 12:
                D5TMC.DD1.a((D5TMC.DD1) this.first, (String) this.second);
                return;
            case 13:
                E9TMC.a((E9TMC) this.first, (String) this.second);
                return;
            case 14:
                S5TMC.a((S5TMC) this.first, (ProgressBar) this.second);
                return;
            case 15:
                W1TMC.a((W1TMC) this.first, (Context) this.second);
                return;
            default:
                // The folder listener is given the backup item.
                FolderListener folderListener = (FolderListener) this.first;
                BackupItem backupItem = (BackupItem) this.second;
                int i3 = AlbumHelper.selectedCount;
                folderListener.onItem(backupItem);
                return;
        }
    }
}
