package app.folderpicker

import app.directory.DatabaseManager
import def.functions.Action
import app.util3.Lambda

class ClearFavoritesAction(val ctx: MediaPickerFragment) : Lambda(0), Action<Unit> {
  /**
   * Each invoke deletes the album entry keyed "favorites" through the album DAO.
   */
  override fun invoke() {
    DatabaseManager.getAlbumDao(ctx.ctx).delete("favorites");
  }
}
