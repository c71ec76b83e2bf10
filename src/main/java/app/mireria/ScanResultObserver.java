/*
 * Observes LiveData for two screens, chosen by kind. Kind 0 tracks the selected junk size on the
 * scan screen. Every other kind reacts to a finished hide on the private file list. The target
 * must be of the type its branch casts to.
 */
package app.mireria;

import androidx.lifecycle.Observer;

import applock.lockapps.fingerprint.password.locker.activity.JunkScanActivity;

import app.junk.scan.MireRiaAdapter;
import kotlin.jvm.internal.Intrinsics;
import app.folderpicker.PrivateFileListFragment;
import app.media.ToastUtils;
import org.greenrobot.eventbus.EventBus;
import app.refresh.RefreshEvent;

import selravex.applockfinger.fingerprintapplock.R;

public final class ScanResultObserver implements Observer {

    public final int kind;

    public final Object target;

    public ScanResultObserver(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                JunkScanActivity junkScanActivity = (JunkScanActivity) this.target;
                Long l = (Long) obj;
                Intrinsics.checkNotNullParameter(junkScanActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(l, "it");
                // The size is stored even outside select mode. The clean button is refreshed only
                // while the adapter is in select mode.
                junkScanActivity.selectedSize = l.longValue();
                MireRiaAdapter mireRiaAdapter = junkScanActivity.adapter;
                if (mireRiaAdapter == null) {
                    // With no adapter, the size is already stored but the call throws an
                    // uninitialized property error.
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                } else if (mireRiaAdapter.selectMode) {
                    junkScanActivity.updateCleanButton();
                    return;
                } else {
                    return;
                }
            default:
                PrivateFileListFragment privateFileListFragment = (PrivateFileListFragment) this.target;
                String str = (String) obj;
                // A null value skips the success toast, but the list still reloads and a
                // RefreshEvent is posted for other subscribers.
                if (str != null) {
                    ToastUtils.showShortToast(privateFileListFragment.requireContext(), R.string.hide_successfully);
                }
                privateFileListFragment.loadData();
                EventBus.getDefault().post(new RefreshEvent());
                return;
        }
    }
}
