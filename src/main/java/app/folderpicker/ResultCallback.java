/*
 * Callback that, on a true Boolean result, asks the owner's fragment to show its prevent dialog if
 * needed; it always returns null.
 */
package app.folderpicker;

import def.di.LDI;

public final class ResultCallback implements LDI {
    public final ResultOwner owner;

    @Override
    public final Object invoke(Object obj) {
        ResultOwner owner = this.owner;
        // The cast and unboxing throw if obj is null or not a Boolean.
        boolean processed = ((Boolean) obj).booleanValue();
        if (processed) {
            owner.fragment.showPreventDialogIfNeeded();
        }
        return null;
    }

    public ResultCallback(ResultOwner owner) {
        this.owner = owner;
    }
}
