package app.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import app.directory.DatabaseManager;
import app.model.AlbumCheckResult;
import app.model.MediaItem;
import def.directory.DirectoryListener;

/** J17: a new album, two files hidden into it, the album's grid, one unhidden, the album to the bin. */
@RunWith(RobolectricTestRunner.class)
public class VaultAlbumsTest {
    private Context context;

    @Before
    public void setUp() {
        context = VaultTestSupport.setUp();
    }

    @Test
    public void hideShowUnhideAndBinAnAlbum() throws Exception {
        // New album, as the name dialog saves it.
        BackupItem album = new BackupItem(-1L, "Trip");
        PrivateFileStore.executor.execute(new ItemSaveTask(album, null));
        VaultTestSupport.drain(PrivateFileStore.executor);
        AlbumCheckResult row = VaultTestSupport.background(() -> DatabaseManager.getFolderDao(context).getByName("Trip"));
        assertNotNull(row);
        assertEquals(row.id.longValue(), album.timestamp);

        // Two device files picked and hidden into it.
        File photo = VaultTestSupport.mediaFile("DCIM/Camera", "a.jpg", "photo");
        File video = VaultTestSupport.mediaFile("DCIM/Camera", "b.mp4", "video");
        Map<String, List<MediaItem>> picked = new HashMap<>();
        picked.put("Trip", new ArrayList<>(Arrays.asList(picked(photo, MediaItem.TYPE_IMAGES), picked(video, MediaItem.TYPE_VIDEOS))));
        RecordingLoad hide = new RecordingLoad();
        new FileListLoader().load(picked, hide);
        VaultTestSupport.drain(PrivateFileStore.executor);
        assertEquals(2, hide.moved);
        assertFalse(photo.exists());
        assertFalse(video.exists());
        List<MediaItem> hidden = VaultTestSupport.background(() -> DatabaseManager.getMediaDao(context).getItemsByFolder(album.timestamp));
        assertEquals(2, hidden.size());
        for (MediaItem item : hidden) {
            assertTrue(item.hidden);
            assertTrue(new File(item.path).exists());
            assertEquals(AlbumHelper.getPrivateDir().getAbsolutePath(), new File(item.path).getParent());
        }

        // The album's grid lists both.
        List<Object> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.obj);
            }
        };
        PrivateFileStore.executor.execute(new FolderItemLoader(album.timestamp, new AtomicBoolean(true), handler, null));
        VaultTestSupport.drain(PrivateFileStore.executor);
        List<MediaFile> files = (List<MediaFile>) messages.get(0);
        assertEquals(2, files.size());

        // One unhidden: back at its original path, and no longer a vault row.
        MediaFile first = files.get(0);
        String original = first.mimeType;
        RecordingView unhide = new RecordingView();
        new FileListPresenter(-1L, "").load(new ArrayList<>(Arrays.asList(first)), unhide);
        VaultTestSupport.drain(PrivateFileStore.executor);
        assertEquals(1, unhide.ready.size());
        assertTrue(new File(original).exists());
        assertFalse(new File(first.path).exists());
        assertEquals(1, VaultTestSupport.background(() -> DatabaseManager.getMediaDao(context).getItemsByFolder(album.timestamp)).size());

        // The album deleted to the recycle bin: its file is marked deleted, the album row goes.
        MediaFile second = files.get(1);
        RecordingMove move = new RecordingMove();
        FolderExecutors.executor.execute(new BackupTask2(new ArrayList<>(Arrays.asList(second)), -1L, "", move));
        VaultTestSupport.drain(FolderExecutors.executor);
        assertTrue(move.done);
        AlbumHelper.moveFiles(false, null, album.timestamp);
        VaultTestSupport.drain(PrivateFileStore.executor);
        MediaItem binned = VaultTestSupport.background(() -> DatabaseManager.getMediaDao(context).getMediumById(second.rowId));
        assertTrue(binned.lastAccess > 0);
        assertEquals(1, VaultTestSupport.background(() -> DatabaseManager.getMediaDao(context).getAllItems()).size());
        assertEquals(null, VaultTestSupport.background(() -> DatabaseManager.getFolderDao(context).getByName("Trip")));
    }

    private static MediaItem picked(File file, int kind) {
        return new MediaItem(null, file.getName(), "", file.getAbsolutePath(), file.getParent(), file.lastModified(),
                file.lastModified(), file.length(), kind, 0, false, 0L);
    }

    static class RecordingLoad implements FileListPresenter.LoadCallback {
        int moved = -1;

        @Override
        public void onNameReady(String name) {
        }

        @Override
        public void onLoadError(String message) {
            moved = 0;
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onResult(Set<String> keys, int count, int offset, String query, boolean ascending) {
            moved = count;
        }

        @Override
        public void onPageProgress(int now, int max) {
        }
    }

    static class RecordingView implements FileListPresenter.FileListView {
        List<MediaFile> ready = new ArrayList<>();

        @Override
        public void onStart() {
        }

        @Override
        public void onError(String message) {
        }

        @Override
        public void onProgress(int now, int max) {
        }

        @Override
        public void onNameReady(String name) {
        }

        @Override
        public void onFilesReady(List<MediaFile> files) {
            ready.addAll(files);
        }
    }

    static class RecordingMove implements DirectoryListener {
        boolean done;

        @Override
        public void onComplete() {
            done = true;
        }
    }
}
