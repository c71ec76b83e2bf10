/*
 * Drives the vault's recycle bin and backup through real activities and a real worker under
 * Robolectric, and checks the results on disk and in the database, not only on screen. Each test
 * seeds data with privateFile, which writes a small file into the private directory and inserts
 * its MediaItem row off the main thread. Database calls go through VaultTestSupport.background
 * because Room refuses the main thread. Screen checks go through until because the activities load
 * their lists asynchronously. setUp gives each test a fresh context, database and WorkManager, and
 * tearDown drains background work so that nothing spills into the next test.
 */
package app.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static app.backup.VaultTestSupport.dialogWith;
import static app.backup.VaultTestSupport.until;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.os.Looper;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.directory.DatabaseManager;
import app.model.AlbumCheckResult;
import app.model.MediaItem;
import gallery.hidepictures.photovault.lockgallery.ss.databases.GalleryDatabase;
import gallery.hidepictures.photovault.lockgallery.zl.activities.PrivateFolderActivity;
import gallery.hidepictures.photovault.lockgallery.zl.activities.RecycleFolderActivity;
import gallery.hidepictures.photovault.lockgallery.zl.content.BackupWorker;
import selravex.applockfinger.fingerprintapplock.R;

/** The vault's rules: the recycle bin's 30-day purge, days left, delete for good and restore; the backup files' round trip. */
@RunWith(RobolectricTestRunner.class)
public class VaultRecycleAndBackupTest {
    /**
     * One day in milliseconds. Deletion times below are set to now minus whole days; for example
     * 30 * DAY is 2,592,000,000 ms.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private Context context;

    @Before
    public void setUp() {
        // Resets the shared statics (app contexts, WorkManager, gallery database, AlbumHelper
        // caches) and returns the application that the whole test uses.
        context = VaultTestSupport.setUp();
    }

    /** The vault's background work ends before the next test (late, it would write into that test's vault). */
    @After
    public void tearDown() throws Exception {
        VaultTestSupport.awaitVaultWork();
    }

    @Test
    public void binPurgesAtThirtyDaysShowsDaysLeftDeletesForGoodAndRestoresIntoAMissingAlbum() throws Exception {
        // The album row comes first so that its id can be stored on each item. The name "Trip" is
        // what the restore step later looks up.
        long albumId = VaultTestSupport.background(() -> DatabaseManager.getFolderDao(context).insertByName("Trip"));
        long now = System.currentTimeMillis();
        // Deleted exactly 30 days ago, so the bin purges it when it opens and it never reaches the
        // list.
        MediaItem expired = privateFile("old.jpg", albumId, now - 30 * DAY);
        // 29 days back leaves one day, shown as "1 day left". The item 5 days back leaves 25,
        // shown as "25 days left".
        MediaItem lastDay = privateFile("late.jpg", albumId, now - 29 * DAY);
        MediaItem recent = privateFile("new.jpg", albumId, now - 5 * DAY);
        // Removing the album row while its items stay lets the restore step check that the album
        // is made again.
        VaultTestSupport.background(() -> {
            DatabaseManager.getFolderDao(context).deleteByIds(new ArrayList<>(Arrays.asList(albumId)));
            return null;
        });

        // setup() runs create, start and resume, which starts the bin's asynchronous load and
        // purge.
        RecycleFolderActivity bin = Robolectric.buildActivity(RecycleFolderActivity.class,
                new Intent(context, RecycleFolderActivity.class)).setup().get();
        RecyclerView listed = bin.findViewById(R.id.recycle_list);
        // Two children mean the purge has run and only the 29-day and 5-day items are listed.
        until(() -> listed.getChildCount() == 2);
        assertFalse(new File(expired.path).exists());
        assertNull(VaultTestSupport.background(() -> DatabaseManager.getMediaDao(context).getMediumById(expired.id)));
        // Cells are keyed by their days-left text because the list order is not asserted. The set
        // comparison then checks both labels at once.
        Map<String, View> cells = new HashMap<>();
        for (int i = 0; i < 2; i++) {
            View cell = listed.getChildAt(i);
            cells.put(((TextView) cell.findViewById(R.id.recycle_message_tip)).getText().toString(), cell);
        }
        assertEquals(new HashSet<>(Arrays.asList("1 day left", "25 days left")), cells.keySet());

        // The last day's item deleted for good: file and row go.
        cells.get("1 day left").performLongClick();
        // Idling the main looper lets the long click's selection reach the action buttons before
        // delete is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        bin.findViewById(R.id.recycle_btn_delete).performClick();
        // Delete asks for confirmation. dialogWith waits until the newest dialog shows its OK
        // button.
        dialogWith(R.id.btn_ok).findViewById(R.id.btn_ok).performClick();
        // Waits for both effects, the file gone from disk and the list down to one, because they
        // land at different times.
        until(() -> !new File(lastDay.path).exists() && listed.getChildCount() == 1);
        assertNull(VaultTestSupport.background(() -> DatabaseManager.getMediaDao(context).getMediumById(lastDay.id)));

        // The recent one restored: its album, gone meanwhile, is made again under the name it kept.
        listed.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        bin.findViewById(R.id.recycle_btn_restore).performClick();
        // An empty getAllItems is taken as the sign that the restore finished. The restored item
        // is then found through getItemsByFolder.
        until(() -> VaultTestSupport.background(() -> DatabaseManager.getMediaDao(context).getAllItems()).isEmpty());
        // The album is looked up by name, not by albumId, because its old row was deleted.
        AlbumCheckResult album = VaultTestSupport.background(() -> DatabaseManager.getFolderDao(context).getByName("Trip"));
        List<MediaItem> inAlbum = VaultTestSupport.background(() -> DatabaseManager.getMediaDao(context).getItemsByFolder(album.id));
        assertEquals(1, inAlbum.size());
        assertEquals(recent.path, inAlbum.get(0).path);
        // The restored row and its file keep the path they had in the bin.
        assertTrue(new File(recent.path).exists());
    }

    @Test
    public void binSearchFiltersByNameAndDeleteAllEmptiesTheBin() throws Exception {
        long albumId = VaultTestSupport.background(() -> DatabaseManager.getFolderDao(context).insertByName("Trip"));
        long now = System.currentTimeMillis();
        // Both items are one day old, well inside the 30 days, so neither is purged and both are
        // listed.
        MediaItem beach = privateFile("beach.jpg", albumId, now - DAY);
        MediaItem city = privateFile("city.jpg", albumId, now - DAY);

        RecycleFolderActivity bin = Robolectric.buildActivity(RecycleFolderActivity.class,
                new Intent(context, RecycleFolderActivity.class)).setup().get();
        RecyclerView listed = bin.findViewById(R.id.recycle_list);
        until(() -> listed.getChildCount() == 2);
        // The search item comes from the options menu captured by Robolectric's shadow. It has to
        // be expanded before its SearchView takes a query.
        MenuItem search = shadowOf(bin).getOptionsMenu().findItem(R.id.menu_recycle_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("each", false);
        until(() -> listed.getChildCount() == 1);
        ((SearchView) search.getActionView()).setQuery("", false);
        until(() -> listed.getChildCount() == 2);
        search.collapseActionView();

        // Delete-all from the menu, confirmed in its dialog, must remove every row and both files.
        shadowOf(bin).clickMenuItem(R.id.menu_recycle_delete);
        dialogWith(R.id.btn_ok).findViewById(R.id.btn_ok).performClick();
        until(() -> VaultTestSupport.background(() -> DatabaseManager.getMediaDao(context).getAllItems()).isEmpty());
        assertFalse(new File(beach.path).exists());
        assertFalse(new File(city.path).exists());
    }

    @Test
    public void backupWorkerWritesTheFilesAndTheVaultRebuildsTheTablesFromThem() throws Exception {
        long albumId = VaultTestSupport.background(() -> DatabaseManager.getFolderDao(context).insertByName("Trip"));
        MediaItem kept = privateFile("kept.jpg", albumId, 0L);
        MediaItem lost = privateFile("lost.jpg", albumId, 0L);

        // The worker runs through the WorkManager built in VaultTestSupport.setUp, whose executor
        // awaitVaultWork later drains.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(BackupWorker.class).build();
        WorkManager.getInstance(context).enqueue(request);
        // Polls until the work is succeeded, failed or cancelled; isFinished is true for all
        // three. The outcome itself is checked separately below.
        until(() -> {
            WorkInfo state = WorkManager.getInstance(context).getWorkInfoById(request.getId()).get(5, TimeUnit.SECONDS);
            return state != null && state.getState().isFinished();
        });
        WorkInfo info = WorkManager.getInstance(context).getWorkInfoById(request.getId()).get(5, TimeUnit.SECONDS);
        assertEquals(WorkInfo.State.SUCCEEDED, info.getState());
        // The worker's output is two files named "df" and "dm" in the private directory.
        assertTrue(new File(AlbumHelper.getPrivateDir(), "df").exists());
        assertTrue(new File(AlbumHelper.getPrivateDir(), "dm").exists());

        // Clearing every table leaves only the backup files and the media on disk.
        VaultTestSupport.background(() -> {
            GalleryDatabase.getInstance(context).clearAllTables();
            return null;
        });
        // A listed file no longer on disk is not brought back.
        assertTrue(new File(lost.path).delete());
        // As after a reinstall: entering the vault rebuilds the tables from the backup files.
        Robolectric.buildActivity(PrivateFolderActivity.class, new Intent(context, PrivateFolderActivity.class)).setup();
        // Waits for the rebuild to put rows back under the album id they had before.
        until(() -> !VaultTestSupport.background(() -> DatabaseManager.getMediaDao(context).getItemsByFolder(albumId)).isEmpty());
        AlbumCheckResult album = VaultTestSupport.background(() -> DatabaseManager.getFolderDao(context).getByName("Trip"));
        // The album returns with its old id, so the restored items still point at it.
        assertEquals(albumId, album.id.longValue());
        List<MediaItem> restored = VaultTestSupport.background(() -> DatabaseManager.getMediaDao(context).getItemsByFolder(albumId));
        // Only kept.jpg comes back, because lost.jpg was removed from disk.
        assertEquals(1, restored.size());
        assertEquals(kept.path, restored.get(0).path);
        // originalPath is rebuilt from the backup as well, not only the current path.
        assertEquals(kept.originalPath, restored.get(0).originalPath);
    }

    /** A hidden file of the album, as the vault keeps it: in the private directory, with its row. */
    private MediaItem privateFile(String name, long albumId, long deletedAt) throws Exception {
        // The file's content is its own name, so it is never empty and its length is the name's
        // length, e.g. 7 bytes for "old.jpg".
        File file = new File(AlbumHelper.getPrivateDir(), name);
        java.nio.file.Files.write(file.toPath(), name.getBytes());
        // The row records the file's absolute path and parent, its size, the album name and id,
        // and the given deletion time. Its originalPath is a shared-storage DCIM path with the
        // same name, which the backup test checks is kept.
        MediaItem item = new MediaItem(null, name, "Trip", file.getAbsolutePath(), file.getParent(), 1L, 1L,
                file.length(), MediaItem.TYPE_IMAGES, 0, false, deletedAt, true, "/storage/emulated/0/DCIM/" + name, albumId, null);
        VaultTestSupport.background(() -> {
            DatabaseManager.getMediaDao(context).insert(item);
            return null;
        });
        return item;
    }
}
