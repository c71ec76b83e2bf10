/*
 * Groups what image loading from content URIs needs: header parsers, a Uri-to-Cursor query source,
 * a byte array pool, a content resolver and a default decoder.
 */
package app.contentimage;

import android.content.ContentResolver;

import com.bumptech.glide.load.ImageHeaderParser;

import app.analytics.AdminLockHelper;
import app.pool.ByteArrayPool;

import java.util.List;

public class ImageResourceLoader {
  /**
   * One static instance is shared by every loader, and the constructor always assigns it to
   * defaultDecoder.
   */
  public static final AdminLockHelper DEFAULT_DECODER = new AdminLockHelper();
  public final CursorProvider uriQuery;
  public final ByteArrayPool bytePool;
  public final ContentResolver contentResolver;
  public final AdminLockHelper defaultDecoder;

  public final List<ImageHeaderParser> parsers;

  public ImageResourceLoader(
      List<ImageHeaderParser> parsers,
      CursorProvider uriQuery,
      ByteArrayPool byteArrayPool,
      ContentResolver contentResolver) {
    this.defaultDecoder = DEFAULT_DECODER;
    this.uriQuery = uriQuery;
    this.bytePool = byteArrayPool;
    this.contentResolver = contentResolver;
    this.parsers = parsers;
  }
}
