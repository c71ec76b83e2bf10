/*
 * When run, writes the two prepared strings into the action bar's title and subtitle. It skips
 * everything once the activity is finishing, and each line when there is no action bar.
 */
package def.title

import androidx.appcompat.app.AppCompatActivity

/** Puts the current file's date in the title bar and its time under it. */
open class UpdateTitleRunnable(
    private val activity: AppCompatActivity,
    private val dateText: String,
    private val timeText: String,
    private val kind: Int
) : Runnable {
    override fun run() {
        if (activity.isFinishing) return
        activity.supportActionBar?.title = dateText
        activity.supportActionBar?.subtitle = timeText
    }
}
