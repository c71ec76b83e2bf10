/*
 * Adapts the instructions screen to the adapter's problem listener by keeping a final reference to
 * the activity that callbacks report to.
 */
package app.mireria;

import applock.lockapps.fingerprint.password.locker.activity.InstructionsActivity;

import app.adapter.InstructionAdapter;

public class InstructionsCallback implements InstructionAdapter.ProblemListener {
    public final InstructionsActivity activity;

    public InstructionsCallback(InstructionsActivity activity) {
        this.activity = activity;
    }
}
