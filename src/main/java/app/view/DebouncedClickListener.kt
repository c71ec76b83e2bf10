package app.view

import android.view.View

class DebouncedClickListener<T : View>(
    val view: View,
    val action: (T) -> Unit
) : View.OnClickListener {
    override fun onClick(clickedView: View?) {
        val currentTime = System.currentTimeMillis()
        // Tag 1123460103 holds the last click time, tag 1123461123 the minimum interval between clicks
        val lastClickTime: Long = if (view.getTag(1123460103) != null) (view.getTag(1123460103) as Long) else -601L
        val elapsedTime = currentTime - lastClickTime
        val actualInterval: Long = if (view.getTag(1123461123) != null) (view.getTag(1123461123) as Long) else 600L
        // Example: interval 600 with clicks at 1000 and 1400 gives elapsed 400, so the second is
        // dropped.
        val shouldTrigger = (elapsedTime >= actualInterval)

        // Update last click timestamp
        view.setTag(1123460103, currentTime)
        // The timestamp updates even on dropped clicks, so steady tapping keeps suppressing.
        if (shouldTrigger) {
            // Execute click action
            action(clickedView as T)
        }
    }
}
