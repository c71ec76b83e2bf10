/*
 * Static helpers built on the context the Application stores in appContext, plus path checks. A
 * path counts as image or video either by an extension list or by the platform's mime map. Unlike
 * AppContext's checks, these expect non-null paths, and GIF counts as an image. isMediaFile
 * accepts a path when any of the four checks does.
 */
package cylalin.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.webkit.MimeTypeMap;

import androidx.appcompat.content.res.AppCompatResources;

import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.util.Locale;

/** The app's static helpers: the application context, sizes, drawables and path kinds. */
public final class AppHelpers {
    /** Set by the Application in onCreate. */
    public static Context appContext;

    /**
     * A suffix match here is enough even when MimeTypeMap knows no type for it.
     */
    private static final String[] IMAGES = {".jpg", ".jpeg", ".png", ".webp", ".bmp", ".heic", ".heif", ".gif"};
    private static final String[] VIDEOS = {".mp4", ".mkv", ".webm", ".avi", ".3gp", ".mov", ".m4v", ".3gpp"};

    public static Context getAppContext() {
        return appContext;
    }

    /** The file name: the part of the path after its last slash. */
    public static String fileName(String path) {
        // With no slash, lastIndexOf gives -1 and the +1 makes the whole path the name. "/a/b.png"
        // gives "b.png".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The mime type from the path's extension, or "" when it has none or none is known. */
    public static String mimeType(String path) {
        int dot = path.lastIndexOf('.');
        // A dot before the last slash belongs to a folder, so "/a.b/c" has no extension and gives
        // "".
        if (dot < 0 || dot < path.lastIndexOf('/')) return "";
        // MimeTypeMap looks up lower-case extensions without the dot, so "PNG" becomes "png"
        // first.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase(Locale.ROOT));
        return type == null ? "" : type;
    }

    /** Whether the text is made of digits only. */
    public static boolean isDigitsOnly(String text) {
        if (text == null || text.isEmpty()) return false;
        for (int i = 0; i < text.length(); i++) {
            // Character.isDigit accepts any Unicode decimal digit, not only 0 to 9.
            if (!Character.isDigit(text.charAt(i))) return false;
        }
        return true;
    }

    /** Status bar height in pixels, 0 when the system has none. */
    public static int statusBarHeight(Context context) {
        // The dimension is looked up by name in the android package. getIdentifier returns 0 when
        // it is missing, which yields 0 here.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** An image by its extension. */
    public static boolean isImageByExtension(String path) {
        return endsWithAny(path, IMAGES);
    }

    /** An image by its mime type. */
    public static boolean isImageByMimeType(String path) {
        // An unknown type comes back as "", which never starts with "image".
        return mimeType(path).startsWith("image");
    }

    /** An image or a video, by extension or mime type. */
    public static boolean isMediaFile(String path) {
        return isImageByExtension(path) || isImageByMimeType(path) || isVideoByExtension(path) || isVideoByMimeType(path);
    }

    /** A video by its extension. */
    public static boolean isVideoByExtension(String path) {
        return endsWithAny(path, VIDEOS);
    }

    /** A video by its mime type. */
    public static boolean isVideoByMimeType(String path) {
        return mimeType(path).startsWith("video");
    }

    public static void requireNonNegative(int value, String name) {
        // Zero passes; only negatives throw, for example "count must be non-negative, but was -1".
        if (value < 0) {
            throw new IllegalArgumentException(name + " must be non-negative, but was " + value);
        }
    }

    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }

    /** Glide signature of a file: changes when the file does. */
    public static ObjectKey fileSignature(String path) {
        // lastModified is 0 for a missing file, so the key is then the path followed by 0. A new
        // timestamp gives a new key, so the cached image is reloaded.
        return new ObjectKey(path + new File(path).lastModified());
    }

    private static boolean endsWithAny(String path, String[] suffixes) {
        // Locale.ROOT keeps lower-casing independent of the device locale.
        String lower = path.toLowerCase(Locale.ROOT);
        for (String suffix : suffixes) {
            if (lower.endsWith(suffix)) return true;
        }
        return false;
    }
}
