/*
 * Sets a click listener that passes the clicked view, cast to the receiver's type, to action.
 */
package app.view

import android.view.View

inline fun <T : View> T.setClickAction(crossinline action: (T) -> Unit) {
    val clickListener = object : View.OnClickListener {
        override fun onClick(it: View?) {
            action(it as T)
        }
    }
    setOnClickListener(clickListener)
}
