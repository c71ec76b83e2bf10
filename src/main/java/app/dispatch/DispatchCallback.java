/*
 * A Runnable tagged with a kind: kind 1 marks the app as being in the foreground and finishes the
 * target activity, and any other kind does nothing.
 */
package app.dispatch;

import android.app.Activity;

import app.application.AppApplication;

/** Runs once a task is done; kind picks what follows. */
public final class DispatchCallback implements Runnable {
    public final Object target;
    public final int kind;

    public DispatchCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                // Feedback handed to the mail app: the screen closes, and the next Home or vault
                // screen to resume shows the thank-you dialog (TypedCommonDialog type 0).
                AppApplication.isInForeground = true;
                ((Activity) target).finish();
                break;
            default:
                break;
        }
    }
}
