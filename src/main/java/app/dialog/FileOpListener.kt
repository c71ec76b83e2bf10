package app.dialog

import support.activity.DispatchRunnable
import support.activity.DispatchTask
import app.backup.FileListPresenter
import app.backup.MediaFile
import app.model.MediaItem
import app.callbacks.NameReadyRunnable
import app.runnables.MediaItemRunnable
import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity

/**
 * Forwards loader callbacks to the UI thread. Each one is skipped once the activity is finishing
 * or destroyed, except onFilesReady.
 */
class FileOpListener(val activity: ViewPagerActivity, val item: MediaItem) : FileListPresenter.FileListView {
    override fun onStart() {
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.runOnUiThread(DispatchRunnable(activity, 11))
        }
    }

    override fun onProgress(current: Int, total: Int) {
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.runOnUiThread(UpdateProgressRunnable(activity, current, total, 0))
        }
    }

    /**
     * Posts with no lifecycle check, so it also runs while the activity is finishing. successList
     * is not used here.
     */
    override fun onFilesReady(successList: List<MediaFile>) {
        activity.runOnUiThread(MediaItemRunnable(item, activity, 11))
    }

    override fun onError(message: String) {
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.runOnUiThread(DispatchTask(activity, 16))
        }
    }

    override fun onNameReady(failedPath: String) {
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.runOnUiThread(NameReadyRunnable(activity, 11))
        }
    }
}
