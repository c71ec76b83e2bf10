/*
 * Reacts to each new total junk size from the scan. It stores the size on the activity and shows
 * it split into a formatted value and unit. It then starts RefreshTotalCoroutine in the activity's
 * lifecycle scope.
 */
package app.mireria;

import androidx.lifecycle.Observer;

import applock.lockapps.fingerprint.password.locker.activity.JunkScanActivity;

import app.clean.FlowUtils;
import kotlin.jvm.internal.Intrinsics;
import app.display2.FileSizeFormatter;
import androidx.lifecycle.LifecycleOwnerKt;

// 垃圾扫描大小更新
public final class JunkScanSizeObserver implements Observer {
    public final JunkScanActivity activity;

    public JunkScanSizeObserver(JunkScanActivity junkScanActivity) {
        this.activity = junkScanActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        JunkScanActivity junkScanActivity = this.activity;
        Long l = (Long) obj;
        Intrinsics.checkNotNullParameter(junkScanActivity, "this$0");
        Intrinsics.checkNotNullExpressionValue(l, "it");
        // The raw Long is kept, so other code on the activity can use the exact total rather than
        // the formatted text.
        junkScanActivity.totalJunkSize = l.longValue();
        FileSizeFormatter.FormattedSize formatFileSize = FileSizeFormatter.formatFileSize(junkScanActivity, l.longValue());
        junkScanActivity.getBinding().junkSizeText.setText(formatFileSize.value);
        junkScanActivity.getBinding().junkUnitText.setText(formatFileSize.unit);
        // The coroutine is tied to the activity's lifecycle scope, so it is cancelled when the
        // activity is destroyed.
        FlowUtils.launch(LifecycleOwnerKt.getLifecycleScope(junkScanActivity), null, 0, new RefreshTotalCoroutine(junkScanActivity, null), 3, null);
    }
}
