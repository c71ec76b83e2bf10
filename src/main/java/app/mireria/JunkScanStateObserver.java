/*
 * Applies each scan state change to the junk scan screen. The state is saved on the activity, then
 * its enum ordinal chooses the work. Ordinal 0 starts the progress animation. Ordinal 1 marks the
 * scan finished, copies the found groups into the shared JunkConstants list and shows the final
 * data. Ordinal 2 calls onScanFinished. Because the branches use ordinals, reordering ScanState's
 * constants changes which branch runs.
 */
package app.mireria;

import cylalin.activity.AppHelpers;
import androidx.lifecycle.Observer;

import applock.lockapps.fingerprint.password.locker.activity.JunkScanActivity;

import app.clean.FlowUtils;
import app.welromex.JunkConstants;
import app.welromex.AnalyticsTracker;
import app.junk.scan.ScanState;
import app.junk.selection.JunkCategory;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;

import java.util.List;

// 垃圾扫描状态更新
public final class JunkScanStateObserver implements Observer {
    public final JunkScanActivity activity;

    public JunkScanStateObserver(JunkScanActivity junkScanActivity) {
        this.activity = junkScanActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        JunkScanActivity junkScanActivity = this.activity;
        ScanState scanState = (ScanState) obj;
        Intrinsics.checkNotNullParameter(junkScanActivity, "this$0");
        Intrinsics.checkNotNullExpressionValue(scanState, "it");
        // The state is saved before branching, so the activity's field already holds the new state
        // while the branch runs.
        junkScanActivity.scanState = scanState;
        int ordinal = scanState.ordinal();
        if (ordinal == 0) {
            junkScanActivity.getBinding().cleanButton.setEnabled(false);
            // Cleaning stays disabled while the scan runs, and the animation job is kept in
            // animationJob.
            junkScanActivity.animationJob = FlowUtils.launch(LifecycleOwnerKt.getLifecycleScope(junkScanActivity), null, 0, new ScanProgressCoroutine(junkScanActivity, null), 3, null);
        } else if (ordinal == 1) {
            junkScanActivity.scanFinished = true;
            List<JunkCategory> groups = junkScanActivity.getViewModel().junkGroupData.getValue();
            if (groups != null) {
                // Groups are appended to the shared static list, so entries already there stay. A
                // null value adds nothing, and the recorded count covers the whole list.
                JunkConstants.junkGroups.addAll(groups);
            }
            AnalyticsTracker.getInstance().record(AppHelpers.getAppContext(), "clean_size", JunkConstants.junkGroups.size());
            FlowUtils.launch(LifecycleOwnerKt.getLifecycleScope(junkScanActivity), null, 0, new ShowLastDataCoroutine(junkScanActivity, null), 3, null);
        } else if (ordinal == 2) {
            junkScanActivity.onScanFinished();
        } else if (ordinal == 3) {
            // Ordinals 3 and 4 throw NoWhenBranchMatchedException, and any higher ordinal does
            // nothing.
            throw new NoWhenBranchMatchedException();
        } else if (ordinal == 4) {
            throw new NoWhenBranchMatchedException();
        }
    }
}
