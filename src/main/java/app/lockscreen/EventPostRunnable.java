/*
 * Each run posts a new BusEvent built with 3 to the default EventBus, reaching whichever
 * subscribers take BusEvent.
 */
package app.lockscreen;

import applock.lockapps.fingerprint.password.locker.view.LockAppWindow;

import org.greenrobot.eventbus.EventBus;
import def.event.BusEvent;

public class EventPostRunnable implements Runnable {
    public EventPostRunnable(LockAppWindow lockScreen) {
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new BusEvent(3));
    }
}
