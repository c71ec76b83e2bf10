/*
 * Reflects, in the viewer, the progress of a file list operation started for one media item. A
 * progress dialog is created on start and updated on each progress call. It is dismissed on
 * completion, on error or when a name is ready. On completion, the item's path is briefly added to
 * unhidingPaths so that the list can be rebuilt without it, then removed again. All UI work is
 * posted through runOnUiThread because the presenter calls back from wherever it runs.
 */
package app.dialog

import app.media.ToastUtils
import app.properties.ProgressDialogHelper
import app.backup.FileListPresenter
import app.backup.MediaFile
import app.model.MediaItem
import org.greenrobot.eventbus.EventBus
import def.event.RefreshEvent
import selravex.applockfinger.fingerprintapplock.R
import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity

class FileOpListener(val activity: ViewPagerActivity, val item: MediaItem) : FileListPresenter.FileListView {
    override fun onStart() {
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.runOnUiThread { activity.progressDialog = ProgressDialogHelper(activity, R.string.unhiding_progress, 0) }
        }
    }

    override fun onProgress(current: Int, total: Int) {
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.runOnUiThread { activity.progressDialog?.updateProgress(current, total) }
        }
    }

    override fun onFilesReady(successList: List<MediaFile>) {
        activity.runOnUiThread {
            activity.unhidingPaths.add(item.path)
            // The list passed on is a new ArrayList of every item whose path is not in
            // unhidingPaths, so the finished item drops out of the pager.
            ViewPagerActivity.updateMediaList(activity, ArrayList(activity.items.filterNot { it.path in activity.unhidingPaths }), true)
            activity.unhidingPaths.remove(item.path)
            activity.progressDialog?.dismiss()
            ToastUtils.showToastMessage(activity, activity.getString(R.string.unhide_successfully), false, false)
            // Posting RefreshEvent lets other subscribers reload once the item is gone.
            EventBus.getDefault().post(RefreshEvent())
        }
    }

    override fun onError(message: String) {
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.runOnUiThread { activity.progressDialog?.dismiss(); ToastUtils.showToastMessage(activity, message, false, false) }
        }
    }

    /**
     * Only the dialog is dismissed here; no toast or list update follows for the failed path.
     */
    override fun onNameReady(failedPath: String) {
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.runOnUiThread { activity.progressDialog?.dismiss() }
        }
    }
}
