/*
 * Observes scan progress on the junk scan screen; each value is a pair of the group that changed
 * and the item just found. It redraws that group's row in the adapter and records file paths in
 * the activity's scanDetails list. It also logs what was found and shows the current path or app
 * name in the scan text. The adapter must be set before values arrive, otherwise the observer
 * throws.
 */
package app.mireria;

import androidx.lifecycle.Observer;

import applock.lockapps.fingerprint.password.locker.activity.JunkScanActivity;

import app.junk.scan.MireRiaAdapter;
import kotlin.jvm.internal.Intrinsics;
import app.junk.selection.JunkCategory;
import app.junk.selection.JunkEntry;
import app.junk.selection.JunkFolderItem;
import app.junk.selection.JunkItem;
import app.logging.Logger;
import kotlin.Pair;

import java.util.List;

// 每扫描出一组垃圾回调,ui和数据源更新
public final class JunkGroupObserver implements Observer {
    public final JunkScanActivity activity;

    public JunkGroupObserver(JunkScanActivity junkScanActivity) {
        this.activity = junkScanActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        JunkScanActivity junkScanActivity = this.activity;
        Pair pair = (Pair) obj;
        Intrinsics.checkNotNullParameter(junkScanActivity, "this$0");
        JunkCategory junkCategory = (JunkCategory) pair.getFirst();
        JunkItem junkItem = (JunkItem) pair.getSecond();
        MireRiaAdapter mireRiaAdapter = junkScanActivity.adapter;
        String str = null;
        if (mireRiaAdapter != null) {
            Intrinsics.checkNotNullParameter(junkCategory, "junkGroup");
            // The row index is the group's position in the adapter's data source list, so the
            // pair's group must be found there by indexOf.
            mireRiaAdapter.notifyItemChanged(mireRiaAdapter.getDataSource().getList().indexOf(junkCategory));
            // The status text is the path for a JunkEntry and the app name for a JunkFolderItem.
            // Any other item type leaves str null, and the text stays unchanged.
            if (junkItem instanceof JunkEntry) {
                str = ((JunkEntry) junkItem).getPath();
            } else if (junkItem instanceof JunkFolderItem) {
                str = ((JunkFolderItem) junkItem).appName;
            }
            if (junkItem instanceof JunkEntry) {
                Logger.log("ScanPath--" + ((JunkEntry) junkItem).getPath());
                // Only JunkEntry paths are appended to scanDetails; folder items are only logged.
                List<String> scanDetails = junkScanActivity.scanDetails;
                String path = ((JunkEntry) junkItem).getPath();
                Intrinsics.checkNotNullExpressionValue(path, "sizeSelector.path");
                scanDetails.add(path);
            } else if (junkItem instanceof JunkFolderItem) {
                Logger.log("ScanAppName--" + ((JunkFolderItem) junkItem).appName);
            }
            if (str != null) {
                junkScanActivity.getBinding().scanPathText.setText(str);
                return;
            }
            return;
        }
        // This is reached only when the adapter is null, and it reports an uninitialized property.
        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        throw null;
    }
}
