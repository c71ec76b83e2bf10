package app.mireria

import android.app.Activity
import android.view.View

/** The toolbar's back arrow: leaves the screen as the back key does. */
class MultiClickListener(private val activity: Activity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.onBackPressed()
    }
}
