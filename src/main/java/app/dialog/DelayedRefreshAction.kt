/*
 * Half a second after being invoked, re-applies the fullscreen state with true on the calling
 * thread's looper, unless the activity has been destroyed by then.
 */
package app.dialog

import android.os.Handler
import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity

class DelayedRefreshAction(val activity: ViewPagerActivity) : () -> Unit {
    override fun invoke() {
        Handler().postDelayed({ if (!activity.isDestroyed) activity.onFullscreenChanged(true) }, 500)
        return Unit
    }
}
