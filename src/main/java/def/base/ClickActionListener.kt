/*
 * Closes the given activity on click; the kind value is stored but not read.
 */
package def.base

import android.app.Activity
import android.view.View

/** The clean-result screen's Done button: closes the screen. */
class ClickActionListener(private val activity: Activity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.finish()
    }
}
