/*
 * Holds the RecycleFolderActivity and declares no methods of its own, so everything
 * RecycleSelectionListener asks for comes from that interface's defaults.
 */
package def.listeners;

import app.gallery.adapters.RecycleFolderAdapter;
import gallery.hidepictures.photovault.lockgallery.zl.activities.RecycleFolderActivity;

/** The recycle bin screen as its grid's listener; the grid's click listeners reach the screen through it. */
public class RecycleActivityListener implements RecycleFolderAdapter.RecycleSelectionListener {
    public final RecycleFolderActivity activity;

    public RecycleActivityListener(RecycleFolderActivity activity) {
        this.activity = activity;
    }
}
