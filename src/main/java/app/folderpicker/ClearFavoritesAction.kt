/*
 * Deletes the album stored under "favorites" through the album DAO when invoked.
 */
package app.folderpicker

import app.directory.DatabaseManager

class ClearFavoritesAction(val ctx: MediaPickerFragment) : () -> Unit {
  override fun invoke() {
    DatabaseManager.getAlbumDao(ctx.ctx).delete("favorites");
  }
}
