/*
 * Holds the HomeActivity that an intruder-record load reports back to. The reference is final and
 * set once, in the constructor.
 */
package app.lock.support;

import applock.lockapps.fingerprint.password.locker.activity.HomeActivity;

/** The home screen waiting on an intruder-record load (IntruderLoadTask). */
public class HomeCallback implements IntruderManager.LoadCallback {
    public final HomeActivity activity;

    public HomeCallback(HomeActivity activity) {
        this.activity = activity;
    }
}
