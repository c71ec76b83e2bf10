/*
 * ProgressBar that forwards each setProgress call to at most one listener, called after the base
 * class has stored the value.
 */
package phone.cleaner.cache.junk.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

class JunkProgressBar(context: Context, attributeSet: AttributeSet?) :
    ProgressBar(context, attributeSet, 0) {
    private var progressChangeListener: ProgressChangeListener? = null

    fun setProgressChangeListener(listener: ProgressChangeListener) {
        this.progressChangeListener = listener
    }

    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        // The listener gets the argument as passed, which can differ from getProgress() when the
        // base class clamps it to its range.
        progressChangeListener?.onProgressChanged(progress)
    }

    interface ProgressChangeListener {
        fun onProgressChanged(progress: Int)
    }
}
