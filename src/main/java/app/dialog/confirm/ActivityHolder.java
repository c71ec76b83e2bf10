/*
 * A storage-prompt listener that keeps a reference to the activity that asked for the prompt.
 */
package app.dialog.confirm;

import android.app.Activity;

/** Lets the storage prompt open the app's settings for, or close, the screen that asked. */
public class ActivityHolder implements StorageDialog.StorageListener {
    public final Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
