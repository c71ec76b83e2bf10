/*
 * Lets other apps read or write local files through content URIs. createShareUri builds a content
 * URI whose authority is the package name plus ".share" and whose path comes from the file's
 * absolute path. It records a SharedEntry under that URI's decoded path in the static
 * entriesByPath map. getType, openFile and query look up the incoming URI's path in the same map,
 * so a URI only works after createShareUri has registered it in this process. Insert returns null,
 * and delete and update return -1.
 */
package gallery.hidepictures.photovault.lockgallery.zl;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import cylalin.activity.StringConcat;

import def.context.AppContextHolder;
import def.logging.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class ShareProvider extends ContentProvider {

    /**
     * Columns reported by query when the caller passes a null projection.
     */
    public static final String[] DEFAULT_PROJECTION = new String[]{
            OpenableColumns.DISPLAY_NAME,
            OpenableColumns.SIZE
    };

    // Maps each shared URI path to the file it serves.
    public static Map<String, SharedEntry> entriesByPath = new HashMap<>();

    /**
     * Returns null when the URI is null, has no path, or was never registered.
     */
    public static SharedEntry getEntry(Uri uri) {
        SharedEntry entry = null;
        if (uri != null) {
            String path = uri.getPath();
            if (path != null) {
                entry = entriesByPath.get(path);
            }
        }
        return entry;
    }

    /**
     * displayName may be null, in which case getType and query fall back to the file's own name.
     */
    public static Uri createShareUri(File file, String displayName) {
        String path = Logger.encodePath(file.getAbsolutePath());
        String packageName = AppContextHolder.AppHolder.getContext().getPackageName();
        Uri shareUri = new Uri.Builder().scheme("content")
                .authority(packageName + ".share")
                .encodedPath(path)
                .build();
        if (shareUri != null) {
            // The key is the decoded getPath() of the built URI, which is exactly what getEntry
            // reads back from an incoming URI, so the lookup matches even though the path was set
            // in encoded form.
            entriesByPath.put(shareUri.getPath(), new SharedEntry(file.getAbsolutePath(), displayName, null));
        }
        return shareUri;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Fallback used when the URI is unknown, the name has no dot, or MimeTypeMap knows no type
        // for the extension.
        String contentType = "application/octet-stream";
        SharedEntry entry = getEntry(uri);
        if (entry != null) {
            String name = entry.displayName;
            if (name == null) {
                name = new File(entry.path).getName();
            }
            // The extension is whatever follows the last dot: "clip.tar.gz" gives "gz", a name
            // ending in "." gives "", and "README" keeps the octet-stream default.
            int index = name.lastIndexOf('.');
            if (index >= 0) {
                String extension = name.substring(index + 1);
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                if (mime != null) {
                    contentType = mime;
                }
            }
        }
        return contentType;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String fileMode) throws FileNotFoundException {
        // An unknown URI or a file missing from disk yields null instead of FileNotFoundException,
        // so the CREATE flags below only ever apply to files that already exist.
        SharedEntry entry = getEntry(uri);
        if (entry == null) {
            return null;
        }
        File file = new File(entry.path);
        if (!file.exists()) {
            return null;
        }
        int mode;
        // Maps ContentResolver mode strings to ParcelFileDescriptor flags: "w" and "wt" both
        // truncate, "wa" appends, and any other string such as "rwa" throws
        // IllegalArgumentException.
        if ("r".equals(fileMode)) {
            mode = ParcelFileDescriptor.MODE_READ_ONLY;
        } else if ("w".equals(fileMode) || "wt".equals(fileMode)) {
            mode = ParcelFileDescriptor.MODE_WRITE_ONLY
                    | ParcelFileDescriptor.MODE_CREATE
                    | ParcelFileDescriptor.MODE_TRUNCATE;
        } else if ("wa".equals(fileMode)) {
            mode = ParcelFileDescriptor.MODE_WRITE_ONLY
                    | ParcelFileDescriptor.MODE_CREATE
                    | ParcelFileDescriptor.MODE_APPEND;
        } else if ("rw".equals(fileMode)) {
            mode = ParcelFileDescriptor.MODE_READ_WRITE
                    | ParcelFileDescriptor.MODE_CREATE;
        } else if ("rwt".equals(fileMode)) {
            mode = ParcelFileDescriptor.MODE_READ_WRITE
                    | ParcelFileDescriptor.MODE_CREATE
                    | ParcelFileDescriptor.MODE_TRUNCATE;
        } else {
            throw new IllegalArgumentException(StringConcat.concat("Invalid mode: ", fileMode));
        }
        return ParcelFileDescriptor.open(file, mode);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SharedEntry entry = getEntry(uri);
        if (entry == null || entry.path == null) {
            return null;
        }
        File file = new File(entry.path);
        if (projection == null) {
            projection = DEFAULT_PROJECTION;
        }
        // Both arrays are sized to the projection but filled only for the two known columns, with
        // count tracking how many were used. For example, {"_data", DISPLAY_NAME} yields count 1,
        // and a column listed twice appears twice.
        String[] columns = new String[projection.length];
        Object[] values = new Object[projection.length];
        int count = 0;
        for (String column : projection) {
            if (OpenableColumns.DISPLAY_NAME.equals(column)) {
                columns[count] = OpenableColumns.DISPLAY_NAME;
                // An empty display name is treated like a null one.
                values[count++] = TextUtils.isEmpty(entry.displayName) ? file.getName() : entry.displayName;
            } else if (OpenableColumns.SIZE.equals(column)) {
                columns[count] = OpenableColumns.SIZE;
                // File.length() returns 0 when the file does not exist, so a missing file reports
                // size 0 rather than failing.
                values[count++] = file.length();
            }
        }
        // Trims both arrays to the matched columns. If none matched, the cursor has no columns but
        // still one empty row.
        String[] resultColumns = new String[count];
        System.arraycopy(columns, 0, resultColumns, 0, count);
        Object[] strings = new Object[count];
        System.arraycopy(values, 0, strings, 0, count);
        MatrixCursor matrixCursor = new MatrixCursor(resultColumns, 1);
        matrixCursor.addRow(strings);
        return matrixCursor;
    }

    /**
     * Insert, delete and update are not supported; the provider only serves registered files.
     */
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return -1;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return -1;
    }

    /**
     * Holds the file path and optional display name for one shared URI; the constructor's third
     * argument is discarded.
     */
    public static class SharedEntry {
        public final String displayName;
        public final String path;

        public SharedEntry(String path, String displayName, Object ignored) {
            this.path = path;
            this.displayName = displayName;
        }
    }
}
