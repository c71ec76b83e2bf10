/*
 * A FakeIconAdapter.FakeIconSelectListener that keeps its FakeIconActivity in a public final
 * field, so code holding the listener can reach that activity.
 */
package app.mireria;

import applock.lockapps.fingerprint.password.locker.activity.FakeIconActivity;

import app.adapter.FakeIconAdapter;

/** FakeIconActivity's listener on its icon grid: the adapter reads the activity through it. */
public class FakeIconListener implements FakeIconAdapter.FakeIconSelectListener {
    public final FakeIconActivity activity;

    public FakeIconListener(FakeIconActivity activity) {
        this.activity = activity;
    }
}
