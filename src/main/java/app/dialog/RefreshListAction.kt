package app.dialog

import app.util3.Lambda
import app.model.MediaItem
import app.functions.Function1
import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity

class RefreshListAction(val activity: ViewPagerActivity) : Lambda(1),Function1 {
    override fun invoke(value: Any?): Any {
        // Only the ArrayList type is checked at runtime. The elements are assumed to be MediaItem.
        val newMedia = value as ArrayList<MediaItem>
        ViewPagerActivity.updateMediaList(activity, newMedia, false, true, 2)
        return Unit
    }
}
