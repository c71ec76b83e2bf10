/*
 * Adapts the intruder list screen to the adapter's selection listener by keeping a final reference
 * to the activity that callbacks report to.
 */
package app.mireria;

import applock.lockapps.fingerprint.password.locker.activity.IntruderMainActivity;

import app.adapter.IntruderAdapter;

public class IntruderCallback implements IntruderAdapter.IntruderSelectionListener {
    public final IntruderMainActivity activity;

    public IntruderCallback(IntruderMainActivity activity) {
        this.activity = activity;
    }
}
