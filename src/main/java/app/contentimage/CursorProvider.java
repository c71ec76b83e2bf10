/*
 * Supplies a Cursor for a given content Uri, so callers do not need to query directly.
 */
package app.contentimage;

import android.database.Cursor;
import android.net.Uri;

public interface CursorProvider {
  Cursor query(Uri uri);
}
