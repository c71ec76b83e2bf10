/*
 * Refreshes the viewer's pages. It redisplays any current items and starts a fresh MediaLoaderTask
 * for private or clean-entry views. When there are no items, it falls back to a full reload.
 */
package app.dialog

import app.media.Analytics
import def.loaders.MediaLoaderTask
import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity

class RefreshViewPagerAction(val activity: ViewPagerActivity) : () -> Unit {
    override fun invoke() {
        if (activity.isDestroyed) {
            return Unit
        }
        val hasItems = activity.items.isNotEmpty()
        if (hasItems) {
            ViewPagerActivity.updateMediaList(activity, activity.items, false, true)
        }
        // The loader delivers its result through RefreshListAction. hasVaultFile is the inverse of
        // cleanEnterDetail.
        if (activity.showPrivate || activity.cleanEnterDetail) {
            MediaLoaderTask(
                activity.applicationContext, activity.folderKey, activity.fromRecycleFolder,
                isPrivate = false,
                audioRecording = false,
                showAll = activity.showAll,
                hasVaultFile = !activity.cleanEnterDetail,
                shouldLoadLocked = false,
                callback = RefreshListAction(activity)
            ).execute()
        }
        val items = activity.items
        // Items are read again here instead of reusing hasItems. A null or empty list is logged
        // with the activity's tag and then triggers reloadMedia(true).
        if (items == null || items.isEmpty()) {
            Analytics.log(activity.logTag + " refreshViewPager")
            activity.reloadMedia(true)
        }
        return Unit
    }
}
