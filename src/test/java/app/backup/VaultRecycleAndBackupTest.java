package app.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.directory.DatabaseManager;
import app.model.AlbumCheckResult;
import app.model.MediaItem;
import def.directory.DirectoryListener;
import def.tasks.RestoreTask;
import gallery.hidepictures.photovault.lockgallery.ss.databases.GalleryDatabase;
import gallery.hidepictures.photovault.lockgallery.zl.content.BackupWorker;

/** J18's rules: the recycle bin's 30-day purge and restore, and the backup files' round trip. */
@RunWith(RobolectricTestRunner.class)
public class VaultRecycleAndBackupTest {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private Context context;

    @Before
    public void setUp() {
        context = VaultTestSupport.setUp();
    }

    @Test
    public void binPurgesAfterThirtyDaysAndRestoresIntoAMissingAlbum() throws Exception {
        long albumId = VaultTestSupport.background(() -> DatabaseManager.getFolderDao(context).insertByName("Trip"));
        MediaItem old = privateFile("old.jpg", albumId, System.currentTimeMillis() - 31 * DAY);
        MediaItem recent = privateFile("new.jpg", albumId, System.currentTimeMillis() - 5 * DAY);
        VaultTestSupport.background(() -> {
            DatabaseManager.getFolderDao(context).deleteByIds(new ArrayList<>(Arrays.asList(albumId)));
            return null;
        });

        List<Object> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.obj);
            }
        };
        PrivateFileStore.executor.execute(new TrashLoader(new AtomicBoolean(true), handler));
        VaultTestSupport.drain(PrivateFileStore.executor);
        List<MediaFile> listed = (List<MediaFile>) messages.get(0);
        assertEquals(1, listed.size());
        assertEquals(recent.path, listed.get(0).path);
        assertFalse(new File(old.path).exists());
        assertEquals(null, VaultTestSupport.background(() -> DatabaseManager.getMediaDao(context).getMediumById(old.id)));

        boolean[] done = new boolean[1];
        PrivateFileStore.executor.execute(new RestoreTask(listed, null, new DirectoryListener() {
            @Override
            public void onComplete() {
                done[0] = true;
            }
        }, 5));
        VaultTestSupport.drain(PrivateFileStore.executor);
        assertTrue(done[0]);
        AlbumCheckResult album = VaultTestSupport.background(() -> DatabaseManager.getFolderDao(context).getByName("Trip"));
        List<MediaItem> inAlbum = VaultTestSupport.background(() -> DatabaseManager.getMediaDao(context).getItemsByFolder(album.id));
        assertEquals(1, inAlbum.size());
        assertEquals(0L, inAlbum.get(0).lastAccess);
    }

    @Test
    public void backupWorkerWritesTheFilesAndRecoveryRebuildsTheTables() throws Exception {
        long albumId = VaultTestSupport.background(() -> DatabaseManager.getFolderDao(context).insertByName("Trip"));
        MediaItem kept = privateFile("kept.jpg", albumId, 0L);

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(BackupWorker.class).build();
        WorkManager.getInstance(context).enqueue(request);
        WorkInfo info = VaultTestSupport.background(() -> {
            for (int i = 0; i < 500; i++) {
                WorkInfo state = WorkManager.getInstance(context).getWorkInfoById(request.getId()).get(5, TimeUnit.SECONDS);
                if (state != null && state.getState().isFinished()) return state;
                Thread.sleep(20);
            }
            return null;
        });
        assertEquals(WorkInfo.State.SUCCEEDED, info.getState());
        assertTrue(new File(AlbumHelper.getPrivateDir(), "df").exists());
        assertTrue(new File(AlbumHelper.getPrivateDir(), "dm").exists());

        VaultTestSupport.background(() -> {
            GalleryDatabase.getInstance(context).clearAllTables();
            return null;
        });
        assertTrue(VaultTestSupport.background(() -> DatabaseBackup.INSTANCE.recoverData(1)));
        AlbumCheckResult album = VaultTestSupport.background(() -> DatabaseManager.getFolderDao(context).getByName("Trip"));
        assertEquals(albumId, album.id.longValue());
        List<MediaItem> restored = VaultTestSupport.background(() -> DatabaseManager.getMediaDao(context).getItemsByFolder(albumId));
        assertEquals(1, restored.size());
        assertEquals(kept.path, restored.get(0).path);
        assertEquals(kept.originalPath, restored.get(0).originalPath);
    }

    /** A hidden file of the album, as the vault keeps it: in the private directory, with its row. */
    private MediaItem privateFile(String name, long albumId, long deletedAt) throws Exception {
        File file = new File(AlbumHelper.getPrivateDir(), name);
        java.nio.file.Files.write(file.toPath(), name.getBytes());
        MediaItem item = new MediaItem(null, name, "Trip", file.getAbsolutePath(), file.getParent(), 1L, 1L,
                file.length(), MediaItem.TYPE_IMAGES, 0, false, deletedAt, true, "/storage/emulated/0/DCIM/" + name, albumId, null);
        VaultTestSupport.background(() -> {
            DatabaseManager.getMediaDao(context).insert(item);
            return null;
        });
        return item;
    }
}
