/*
 * Shared LiveData observer whose kind chooses the target and the reaction. With kind 0 the target
 * is a MireRiaActivity, and every change launches ObserveJunkState in that activity's lifecycle
 * scope. With any other kind the target is a PrivateFolderListFragment, whose folders are
 * refreshed when the value is true. The target is cast on each change, so kind and target must
 * match when the observer is built.
 */
package app.mireria;

import androidx.lifecycle.Observer;

import applock.lockapps.fingerprint.password.locker.activity.MireRiaActivity;

import app.clean.FlowUtils;
import app.folderpicker.PrivateFolderListFragment;
import androidx.lifecycle.LifecycleOwnerKt;

public final class MireRiaBoolObserver implements Observer {
    public final int kind;
    public final Object target;

    public MireRiaBoolObserver(Object obj, int size) {
        this.kind = size;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object item) {
        int kind = this.kind;
        Object activity = this.target;
        switch (kind) {
            case 0:
                MireRiaActivity activity2 = (MireRiaActivity) activity;
                Boolean cleanDone = (Boolean) item;
                // Each emission, true or false, starts a new ObserveJunkState run tied to the
                // activity's lifecycle.
                FlowUtils.launch(LifecycleOwnerKt.getLifecycleScope(activity2), null, 0, new ObserveJunkState(activity2, null), 3, null);
                return;
            default:
                PrivateFolderListFragment fragment = (PrivateFolderListFragment) activity;
                Boolean refresh = (Boolean) item;
                // A false value leaves the folder list as it is.
                if (refresh.booleanValue()) {
                    fragment.refreshFolders(true);
                    return;
                }
                return;
        }
    }
}
