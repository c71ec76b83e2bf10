/*
 * A quit-dialog listener that keeps the activity that quitting finishes.
 */
package app.dialog.security;

import android.app.Activity;

/** The screen behind the quit dialog with an ad card: quitting finishes it. */
public class QuitAdBridge implements QuitAdDialog.QuitListener {
    public final Activity owner;

    public QuitAdBridge(Activity owner) {
        this.owner = owner;
    }
}
