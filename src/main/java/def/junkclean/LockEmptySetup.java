/*
 * run acts only for kind 0 and an activity still alive. A post that arrives after the screen is
 * gone, or with another kind, changes nothing.
 */
package def.junkclean;

import applock.lockapps.fingerprint.password.locker.activity.LockEmptyActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * LockEmptyActivity's setup, posted from onCreate (kind 0): it joins the event bus (onDestroy
 * leaves it) and a tap anywhere on the screen finishes it.
 */
public final class LockEmptySetup implements Runnable {
    public final LockEmptyActivity activity;
    public final int kind;

    public LockEmptySetup(LockEmptyActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0 && activity.isActivityAlive()) {
            // The isRegistered check makes a repeated run a no-op; EventBus rejects registering
            // the same subscriber twice.
            if (!EventBus.getDefault().isRegistered(activity)) {
                EventBus.getDefault().register(activity);
            }
            activity.getWindow().getDecorView().setOnClickListener(activity);
        }
    }
}
