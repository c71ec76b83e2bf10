/*
 * Snapshots the fragment's media list, passes the removed items to onMediaLoaded, then checks on
 * storage each remaining MediaItem's path and deletes the database row of any whose file is
 * missing.
 */
package app.folderpicker

import app.directory.DatabaseManager
import app.model.BaseMediaItem
import app.model.MediaItem
import def.toast.StorageUtils

/** Removes the given items and drops database entries of remaining media whose file is gone. */
class RemoveItemsAction(val ctx: MediaPickerFragment, val items: ArrayList<BaseMediaItem>) : () -> Unit {
  override fun invoke() {
    if (ctx.isAttachedAndNotFinishing() == false) {
      return;
    }
    try {
      // The loops below work on this copy, taken before onMediaLoaded runs.
      val list = ctx.mediaItems.clone() as ArrayList<BaseMediaItem>;
      MediaPickerFragment.onMediaLoaded(
        ctx,
        items,
        false
      );

      val cp = ArrayList<BaseMediaItem>();
      for (l in list) {
        if (items.contains(l) == false) {
          cp.add(l)
        }
      }

      val media = ArrayList<MediaItem>();

      // Entries that are not MediaItem are skipped.
      l@ for (i in cp) {
        val j = i as? MediaItem;
        val l = j ?: continue@l
        media.add(l);
      }

      val missing = ArrayList<MediaItem>();
      for (i in media) {
        val exists = StorageUtils.exists(ctx.ctx, i.path, null, 2);
        if (exists == false) {
          missing.add(i);
        }
      }

      for (i in missing) {
        DatabaseManager.getMediaDao(ctx.ctx).delete(i.path);
      }
    } catch (e: Exception) {
    }
  }
}
