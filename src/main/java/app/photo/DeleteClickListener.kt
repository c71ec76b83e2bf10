/*
 * Passes a delete tap to the adapter's listener with the index fixed when this listener was made;
 * the index is never read again.
 */
package app.photo

import android.view.View

/** The delete badge of an attached photo: index is the photo's place in the adapter's paths. */
class DeleteClickListener(val adapter: PhotoAdapter, val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.listener.onPhotoRemoved(index)
    }
}
