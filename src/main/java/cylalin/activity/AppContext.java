/*
 * Static helpers that reach the application context through AppContextHolder, read the current
 * locale, and sort file paths by extension. The kinds are image, video, GIF, audio and document.
 * Path helpers treat null as empty: names and parents become "" and kind checks answer false.
 * Matching is case-insensitive and purely textual; no file is opened.
 */
package cylalin.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.Locale;

/** The application context, its locale, and the file-name checks of the vault and the cleaner. */
public final class AppContext {
    /**
     * Suffixes include the dot. .gif sits only in GIFS, so isImage is false for a GIF while
     * isMediaPath is true.
     */
    private static final String[] IMAGES = {".jpg", ".jpeg", ".png", ".webp", ".bmp", ".heic", ".heif", ".dng", ".svg", ".tif", ".tiff"};
    private static final String[] VIDEOS = {".mp4", ".mkv", ".webm", ".avi", ".3gp", ".mov", ".m4v", ".3gpp", ".ts", ".flv", ".wmv", ".mpg", ".mpeg"};
    private static final String[] GIFS = {".gif"};
    private static final String[] AUDIO = {".mp3", ".wav", ".wma", ".ogg", ".m4a", ".opus", ".flac", ".aac", ".amr", ".mid", ".midi"};
    private static final String[] DOCUMENTS = {".pdf", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".txt", ".rtf", ".odt", ".csv"};

    private AppContext() {
    }

    public static Context get() {
        return def.app.AppContextHolder.getAppContext();
    }

    /**
     * Same context as get(), under another name.
     */
    public static Context getContext() {
        return get();
    }

    public static Context appContext() {
        return get();
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    private static Locale locale(Context context) {
        // API 24 added the locale list, whose first entry is the user's top choice; older versions
        // have only the single deprecated locale field.
        if (Build.VERSION.SDK_INT >= 24) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        return context.getResources().getConfiguration().locale;
    }

    /** The language of the app's current locale, e.g. "en". */
    public static String language(Context context) {
        return locale(context).getLanguage();
    }

    /** The app's current locale as a language tag, e.g. "en-US". */
    public static String localeTag(Context context) {
        return locale(context).toLanguageTag();
    }

    public static String getLocaleTag(Context context) {
        return localeTag(context);
    }

    /** Prints the first; the crash reporter is a stand-in, so the second goes nowhere. */
    public static void report(Exception printed, Exception reported) {
        printed.printStackTrace();
    }

    public static String getFileName(String path) {
        // Only '/' separates: "a/b.jpg" gives "b.jpg", a bare "b.jpg" comes back whole, and a
        // trailing slash gives "".
        if (path == null) return "";
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    public static String getParentPath(String path) {
        if (path == null) return "";
        // File.getParent is null for a bare name, which becomes "". So "x.jpg" gives "" and
        // "/a/x.jpg" gives "/a".
        String parent = new File(path).getParent();
        return parent == null ? "" : parent;
    }

    /** The last segment of a folder path: the name a folder is shown and recreated under. */
    public static String toFolderName(String path) {
        // Trailing slashes go first, so "/a/Pics//" becomes "/a/Pics" and then "Pics".
        return getFileName(path == null ? "" : path.replaceAll("/+$", ""));
    }

    /** The folder key of a media path: its parent folder. */
    public static String getFolderKey(String path) {
        // Files in one folder share a key: "/a/b/c.jpg" and "/a/b/d.mp4" both give "/a/b".
        return getParentPath(path);
    }

    public static boolean isImage(String path) {
        return endsWith(path, IMAGES);
    }

    public static boolean isVideo(String path) {
        return endsWith(path, VIDEOS);
    }

    public static boolean isGif(String path) {
        return endsWith(path, GIFS);
    }

    public static boolean isAudio(String path) {
        return endsWith(path, AUDIO);
    }

    public static boolean isDocument(String path) {
        return endsWith(path, DOCUMENTS);
    }

    public static boolean isMediaPath(String path) {
        // Audio and documents are left out, so a .mp3 is not a media path.
        return isImage(path) || isVideo(path) || isGif(path);
    }

    private static boolean endsWith(String path, String[] extensions) {
        if (path == null) return false;
        // Locale.ENGLISH keeps lower-casing the same on every device. Under a Turkish locale,
        // "PIC.TIF" would lower to a dotless i and miss ".tif".
        String lower = path.toLowerCase(Locale.ENGLISH);
        for (String ext : extensions) {
            // Suffix only, so "clip.mp4.txt" is a document, not a video.
            if (lower.endsWith(ext)) return true;
        }
        return false;
    }
}
