package app.lockscreen;

import applock.lockapps.fingerprint.password.locker.view.LockScreenView;

import def.eventbus.EventBus;
import def.events.BusEvent;

public class EventPostRunnable implements Runnable {
    public EventPostRunnable(LockScreenView lockScreen) {
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new BusEvent(3));
    }
}
