/*
 * Keeps vault state in public static fields that the vault screens read and write directly, and
 * carries out the album work. getPrivateDir makes the hidden directory whenever it is asked for.
 * onFileMoved leaves one note file there for each file hidden in place. showRenameDialog builds
 * the name dialog and stores the names in use on the input's tag, where saveAlbumName later reads
 * them to reject a clash. moveFiles does its deletions on PrivateFileStore.executor and reports
 * the count back through the UI-thread handler.
 */
package app.backup;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.directory.DatabaseManager;
import app.model.MediaItem;
import def.app.AppContextHolder;
import gallery.hidepictures.photovault.lockgallery.zl.content.BackupWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import selravex.applockfinger.fingerprintapplock.R;

/**
 * The vault's shared state and album chores: the private directory the hidden files live in, the
 * current selections (static, shared by the screens), and creating, renaming and removing albums.
 */
public final class AlbumHelper {
    /** Name of the private directory under the storage root; a dot keeps it out of galleries. */
    public static final String PRIVATE_DIR_NAME = ".AppLockVault";
    public static final int INIT = 0;
    /** Longest album name the rename dialog takes. */
    public static final int MAX_NAME_LENGTH = 50;

    /** The selected vault files: path to original path. */
    public static final HashMap<String, String> pathCache = new HashMap<>();
    /** The media picked in the picker for hiding. */
    public static final ArrayList<MediaItem> pendingItems = new ArrayList<>();
    /**
     * selectedItems and selectedMediaSet are the same list object as pendingItems, not copies, so
     * a change made through any one of the three names shows under the other two.
     */
    public static final ArrayList<MediaItem> selectedItems = pendingItems;
    public static final ArrayList<MediaItem> selectedMediaSet = pendingItems;
    /** How many albums the list holds (set as the album list loads). */
    public static int selectedCount;
    /** Albums shown before the list footer takes over from the feedback bar. */
    public static int position = 3;
    /**
     * A separate int from position that starts at the same 3; setting one never changes the other.
     */
    public static int layoutPosition = 3;
    /** The tallest album-list height measured so far. */
    public static int maxListHeight;

    /** Marks a callback that the album-file loader reports to. */
    public interface Marker {
    }

    private AlbumHelper() {
    }

    /**
     * Returns the live shared map, not a copy, so a caller's changes are seen by every screen.
     */
    public static HashMap<String, String> getPathCache() {
        return pathCache;
    }

    /** The private directory: made on first use, with a .nomedia file so media scans skip it. */
    public static File getPrivateDir() {
        // The directory sits under the primary shared storage root, e.g.
        // /storage/emulated/0/.AppLockVault.
        File dir = new File(Environment.getExternalStorageDirectory(), PRIVATE_DIR_NAME);
        if (!dir.exists()) {
            // The result of mkdirs is not checked; the exists() test below decides whether
            // .nomedia is attempted.
            dir.mkdirs();
        }
        File noMedia = new File(dir, ".nomedia");
        // .nomedia is only created when the directory really exists. A failure to create it is
        // ignored, and the directory is returned whether or not either step worked.
        if (dir.exists() && !noMedia.exists()) {
            try {
                noMedia.createNewFile();
            } catch (IOException ignored) {
            }
        }
        return dir;
    }

    /**
     * Records a file hidden in place (renamed inside its own folder on an SD card): a note under
     * the private directory's ".sd" folder, named as the hidden file and holding its original path.
     */
    public static void onFileMoved(String newPath, String originalPath) {
        // getPrivateDir also makes the parent directory and its .nomedia, so the note folder sits
        // inside the area that media scans skip.
        File sdDir = new File(getPrivateDir(), ".sd");
        // If the folder can't be made, nothing is written and the caller is not told.
        if (!sdDir.exists() && !sdDir.mkdirs()) return;
        // The note is named after the last path segment of the hidden file only. Two hidden files
        // with the same name in different folders therefore share one note, and the later write
        // replaces the earlier one because FileOutputStream truncates the file.
        try (FileOutputStream out = new FileOutputStream(new File(sdDir, new File(newPath).getName()))) {
            // Only the UTF-8 bytes of the original path are written, with no newline, so reading
            // the note back needs UTF-8 as well.
            out.write(originalPath.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    /** Whether the uninstall-protection prompt may show: once, after the first files were hidden. */
    public static boolean needsPrompt(Context context) {
        // Both flags must hold. The first defaults to true and the second to false, so with
        // neither key stored the result is false and no prompt shows.
        return DatabaseManager.getInstance(context).getBoolean("is_first_show_prevent_tips", true)
                && DatabaseManager.getInstance(context).getBoolean("is_can_show_prevent_tips", false);
    }

    /**
     * Asks for an album name: a new album when folder is null, else a new name for it. The name
     * must not be empty or taken (existingNames, when given). The callback gets the saved album.
     */
    public static void showRenameDialog(Activity activity, BackupItem folder, int positiveRes, boolean rename,
                                        List<?> existingNames, FileListPresenter.ItemCallback callback, int source) {
        // A finishing activity can't show a dialog window, so the call does nothing and the
        // callback never runs.
        if (activity == null || activity.isFinishing()) return;
        // Without a folder, a placeholder item (-1, empty title) is edited, so new albums and
        // renames go through the same save path.
        final BackupItem item = folder != null ? folder : new BackupItem(-1L, "");
        final EditText input = new EditText(activity);
        // The id lets saveAlbumName find this field again through dialog.findViewById and read the
        // names list off its tag.
        input.setId(R.id.album_name_input);
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_GO);
        // The length filter stops input at 50 characters, so saveAlbumName never has to check
        // length.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_NAME_LENGTH)});
        input.setHint(R.string.album_name);
        // Only a rename prefills the old title, with the cursor placed at its end; a new album
        // starts empty and shows the hint.
        if (rename && !TextUtils.isEmpty(item.title)) {
            input.setText(item.title);
            input.setSelection(item.title.length());
        }
        // The names in use: given as names, or as the albums themselves (their titles).
        final List<String> names = new ArrayList<String>();
        if (existingNames != null) {
            for (Object existing : existingNames) {
                // Any other entry becomes text through String.valueOf, so a null entry turns into
                // "null".
                names.add(existing instanceof BackupItem ? ((BackupItem) existing).title : String.valueOf(existing));
            }
        }
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(rename ? R.string.rename_album : R.string.new_album)
                .setView(input)
                .setPositiveButton(positiveRes, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        // The names travel on the input's tag so that saveAlbumName, which only gets the dialog,
        // can reach them.
        input.setTag(names);
        // The keyboard's Go action is handled by SearchEditorListener, which gets the same dialog,
        // item, input and callback as the button.
        input.setOnEditorActionListener(new SearchEditorListener(dialog, item, input, callback));
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // The button's listener can only be set once the dialog is shown, because
                // getButton returns null before that. The builder got a null listener since
                // builder listeners always dismiss the dialog; this one lets saveAlbumName keep it
                // open after a bad name.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v ->
                        saveAlbumName(dialog, item, input.getText().toString(), callback));
            }
        });
        dialog.show();
    }

    /**
     * Saves the typed name for the album (a new one when its timestamp is -1) in the background
     * and closes the dialog. An empty or taken name shows a message and keeps the dialog open.
     */
    public static boolean saveAlbumName(AlertDialog dialog, BackupItem item, String typed, FileListPresenter.ItemCallback callback) {
        Context context = dialog.getContext();
        // Whitespace is trimmed, so "  " counts as empty and " Trips " is saved as "Trips".
        String name = typed == null ? "" : typed.trim();
        if (name.isEmpty()) {
            Toast.makeText(context, R.string.empty_name, Toast.LENGTH_SHORT).show();
            // Returns true on every path, rejections included; after a rejection the message shows
            // and the dialog stays open.
            return true;
        }
        EditText input = dialog.findViewById(R.id.album_name_input);
        Object names = input != null ? input.getTag() : null;
        // Keeping the album's current name is allowed even though that name is in the list, e.g.
        // renaming "Trips" to "Trips".
        boolean unchanged = name.equals(item.title);
        // The match is exact and case-sensitive: "trips" passes when "Trips" is taken. When the
        // tag holds no list, any non-empty name is accepted.
        if (!unchanged && names instanceof List && ((List<?>) names).contains(name)) {
            Toast.makeText(context, R.string.album_name_exists, Toast.LENGTH_SHORT).show();
            return true;
        }
        // The title is set on the caller's own item before the background save, so a shared
        // BackupItem shows the new name at once.
        item.title = name;
        // ItemSaveTask runs on PrivateFileStore.executor, and the dialog closes without waiting
        // for it to finish.
        PrivateFileStore.executor.execute(new ItemSaveTask(item, callback));
        dialog.dismiss();
        return true;
    }

    /**
     * Removes the albums and the rows of the hidden files still in them (their files are already
     * deleted; files moved to the recycle bin or unhidden keep their rows), queues a backup and
     * reports the number of rows removed on the main thread.
     * Callers ask for async or not; the database work runs in the background either way.
     */
    public static void moveFiles(boolean async, FileListPresenter.CountCallback callback, Long... ids) {
        Runnable work = () -> {
            Context context = AppContextHolder.getAppContext();
            // The ids are copied into a mutable list; null ids are skipped when rows are matched
            // below.
            List<Long> folderIds = new ArrayList<>(Arrays.asList(ids));
            List<Long> mediaIds = new ArrayList<>();
            for (Long id : folderIds) {
                if (id == null) continue;
                // getAll is loaded again for every album id, so the scan costs albums times rows.
                for (MediaItem item : DatabaseManager.getMediaDao(context).getAll()) {
                    // Files moved to the recycle bin or unhidden keep their rows.
                    if (id.equals(item.folderId) && item.id != null && item.hidden && item.lastAccess == 0) {
                        // A row is only taken when it has a non-null id, is hidden, has lastAccess
                        // 0 and belongs to this album; e.g. a row of album 5 with lastAccess set
                        // is kept.
                        mediaIds.add(item.id);
                    }
                }
            }
            // An empty list skips its DAO call. Media rows are removed before the albums
            // themselves.
            if (!mediaIds.isEmpty()) DatabaseManager.getMediaDao(context).deleteItems(mediaIds);
            if (!folderIds.isEmpty()) DatabaseManager.getFolderDao(context).deleteByIds(folderIds);
            // The flag is set even when nothing was deleted.
            DatabaseManager.getSettings(context).setBoolean("private_folders_changed", true);
            // A one-time BackupWorker run is queued on every call, whatever was removed.
            WorkManager.getInstance(context).enqueue(new OneTimeWorkRequest.Builder(BackupWorker.class).build());
            // The count is media rows removed, not albums, so deleting two empty albums reports 0.
            int count = mediaIds.size();
            if (callback != null) {
                // Posted to the UI thread so the callback may touch views.
                AppContextHolder.Companion.getUiThread().post(() -> callback.onCountChanged(count));
            }
        };
        // Room keeps queries off the main thread, so the work always goes to the vault's executor.
        PrivateFileStore.executor.execute(work);
    }
}
