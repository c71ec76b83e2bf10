/*
 * Turns picked photos into files: writeStreamToFile copies bytes from a stream, and fileFromUri
 * resolves a file or content uri to an existing File.
 */
package def.fileutil;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Files for the feedback photos. */
public final class FileHelper {

    /** Copies the stream into the file; with no file or no stream it throws, so the caller tries its fallback. */
    public static void writeStreamToFile(File file, InputStream input) throws IOException {
        if (file == null || input == null) {
            throw new IOException("nothing to write: file " + file + ", stream " + input);
        }
        // FileOutputStream replaces any previous content of the file. Only the output stream is
        // closed here; the caller still owns input.
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1.
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** The file behind a file:// uri, or the media store's path of a content:// uri; null if none exists. */
    public static File fileFromUri(Context context, Uri uri) {
        String path = null;
        // A uri with any other scheme, or with none, leaves path null and returns null.
        if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else if ("content".equals(uri.getScheme())) {
            // Asks the resolver for the DATA column; a null cursor or an empty result leaves path
            // null. Exceptions thrown by the query are not caught here.
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            }
        }
        if (path == null) {
            return null;
        }
        File file = new File(path);
        // A path naming no existing file also gives null.
        return file.exists() ? file : null;
    }
}
