/*
 * Handles taps on an app's lock icon in the app list. Locking an unlocked app happens at once: the
 * flag flips, the icon updates, lockListener is told and a full-screen ad is requested. For a
 * locked app, the tap is handed to InterstitialAdManager with a LockResultCallback that carries
 * the adapter, app, icon and position. In that case this class does not change the flag itself.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;

import app.ads.banner.AdHelper;
import app.lock.support.InterstitialAdManager;
import def.model.AppInfo;

public final class LockToggleClickListener implements View.OnClickListener {

    public final LockAppAdapter adapter;
    public final AppInfo item;
    public final ImageView iconView;
    public final int position;

    @Override
    public final void onClick(View it) {
        LockAppAdapter adapter = this.adapter;
        if (item.locked) {
            InterstitialAdManager.getInstance().showAd(adapter.activity, item, new LockResultCallback(adapter, item, iconView, position));
        } else {
            // This branch is reached only when locked is false, so the toggle always sets it to
            // true.
            item.locked = !item.locked;
            adapter.setLockIcon(iconView, item.locked);
            final LockAppAdapter.LockToggleListener lockListener = adapter.lockListener;
            if (lockListener != null) {
                lockListener.onLockChanged(position, item);
            }
            AdHelper.showFullAd(adapter.activity);
        }
    }

    public LockToggleClickListener(final LockAppAdapter adapter, final AppInfo item, final ImageView iconView, final int position) {
        this.adapter = adapter;
        this.item = item;
        this.iconView = iconView;
        this.position = position;
    }
}
