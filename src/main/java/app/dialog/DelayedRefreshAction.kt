package app.dialog

import android.os.Handler
import app.dispatch.ActivityTask
import app.util3.Lambda
import app.functions.Action
import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity

class DelayedRefreshAction(val activity: ViewPagerActivity) : Lambda(0), Action {
    override fun invoke(): Any {
        // Handler() uses the calling thread's Looper. The task runs after 500 ms.
        Handler().postDelayed(ActivityTask(activity, 17), 500)
        return Unit
    }
}
