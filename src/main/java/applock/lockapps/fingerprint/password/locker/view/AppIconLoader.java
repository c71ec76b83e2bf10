/*
 * Fetches the owner window's app icon from PackageManager in run() and posts it to the owner's
 * handler, which sets it on the owner's icon view. Any failure is printed and nothing is posted,
 * so the icon stays as it was.
 */
package applock.lockapps.fingerprint.password.locker.view;

import android.graphics.drawable.Drawable;

public class AppIconLoader implements Runnable {
    public final LockAppWindow owner;

    public AppIconLoader(LockAppWindow owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            final Drawable icon = this.owner.context.getPackageManager().getApplicationIcon(this.owner.packageName);
            class SetIconRunnable implements Runnable {
                SetIconRunnable() {
                }

                @Override
                public void run() {
                    if (owner.appIcon != null) {
                        owner.appIcon.setImageDrawable(icon);
                    }
                }
            }
            // The view is touched only inside the posted runnable, on the handler's thread. Its
            // null check covers an icon view that is gone by the time the post runs.
            this.owner.handler.post(new SetIconRunnable());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
