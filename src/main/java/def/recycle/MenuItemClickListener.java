/*
 * Kotlin Function1 called with the tapped item's title resource. It compares that value with two
 * string resource ids and ignores anything else.
 */
package def.recycle;

import gallery.hidepictures.photovault.lockgallery.zl.activities.RecycleFolderActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import selravex.applockfinger.fingerprintapplock.R;

/** The recycle bin's "more" menu: select (enter selection) or restore all files. */
public class MenuItemClickListener implements Function1<Object, Unit> {
    public final RecycleFolderActivity activity;

    public MenuItemClickListener(RecycleFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(Object titleRes) {
        // Boxing the id and calling equals makes a null or non-Integer argument match nothing.
        if (Integer.valueOf(R.string.select).equals(titleRes)) {
            activity.setSelectMode(true);
            activity.setAdapterFlags(true, false);
            activity.showSelectedCount("0");
            // The options menu is rebuilt for selection mode.
            activity.invalidateOptionsMenu();
        } else if (Integer.valueOf(R.string.restore_all_files).equals(titleRes)) {
            activity.restoreFiles(true);
        }
        return Unit.INSTANCE;
    }
}
