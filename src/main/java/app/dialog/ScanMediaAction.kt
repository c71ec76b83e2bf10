package app.dialog

import app.backup.FileListPresenter
import app.backup.MediaFile
import app.clean.FlowUtils
import app.model.MediaItem
import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity

/**
 * Collects the files belonging to one media item and stores a fresh FileListPresenter on the
 * activity. It then loads the files with a FileOpListener that reports progress and the result
 * back to the viewer.
 */
class ScanMediaAction(val item: MediaItem, val activity: ViewPagerActivity) : () -> Unit {
    override fun invoke() {
        val mediaFileList = FlowUtils.collectFiles(MediaFile(item))
        activity.mediaLoader = FileListPresenter(-1, "")
        activity.mediaLoader?.load(mediaFileList, FileOpListener(activity, item))
        return Unit
    }
}
