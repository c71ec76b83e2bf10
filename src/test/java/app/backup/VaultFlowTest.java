package app.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.initializer.KotprefInitProvider;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;

import app.directory.DatabaseManager;
import app.model.MediaItem;
import applock.lockapps.fingerprint.password.locker.activity.HomeActivity;
import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity;
import gallery.hidepictures.photovault.lockgallery.zl.activities.PrivateFolderActivity;
import gallery.hidepictures.photovault.lockgallery.zl.activities.RecycleFolderActivity;
import selravex.applockfinger.fingerprintapplock.R;

/** J17 and J18 through the screens: Home -> vault -> hide; the album's grid; unhide; viewer -> bin -> restore. */
@RunWith(RobolectricTestRunner.class)
public class VaultFlowTest {
    private Context context;
    private File photo;
    private File video;

    @Before
    public void setUp() throws Exception {
        context = VaultTestSupport.setUp();
        Robolectric.setupContentProvider(KotprefInitProvider.class);
        photo = VaultTestSupport.mediaFile("DCIM/Camera", "a.jpg", "photo");
        video = VaultTestSupport.mediaFile("DCIM/Camera", "b.mp4", "video");
    }

    /** Runs the main thread and the vault's background work for a while. */
    static void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(15);
        }
    }

    /** Home's vault entry, then both camera files picked and hidden: the vault shows the new album's files. */
    private PrivateFolderActivity hideBoth() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_entry_vault).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        while (open != null && !PrivateFolderActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(home).getNextStartedActivity();
        }
        PrivateFolderActivity vault = Robolectric.buildActivity(PrivateFolderActivity.class, open).setup().get();
        settle();
        vault.findViewById(R.id.layout_import_layout).performClick();
        settle();
        vault.findViewById(R.id.folder_container).performClick();
        settle();
        RecyclerView picker = vault.findViewById(R.id.media_grid);
        assertEquals(2, picker.getChildCount());
        for (int i = 0; i < picker.getChildCount(); i++) picker.getChildAt(i).performClick();
        vault.findViewById(R.id.btn_hide).performClick();
        settle();
        return vault;
    }

    private List<MediaItem> albumRows() throws Exception {
        List<MediaItem> rows = VaultTestSupport.background(() -> DatabaseManager.getMediaDao(context).getAll());
        rows.removeIf(row -> !row.hidden);
        return rows;
    }

    @Test
    public void homeVaultHidesTwoFilesIntoANewAlbumAndUnhidesOne() throws Exception {
        PrivateFolderActivity vault = hideBoth();
        assertFalse(photo.exists());
        assertFalse(video.exists());
        List<MediaItem> rows = albumRows();
        assertEquals(2, rows.size());
        for (MediaItem row : rows) {
            assertEquals(AlbumHelper.getPrivateDir().getAbsolutePath(), new File(row.path).getParent());
            assertTrue(new File(row.path).exists());
        }
        RecyclerView files = vault.findViewById(R.id.recycler_view);
        assertEquals(2, files.getChildCount());

        files.getChildAt(0).performLongClick();
        settle();
        vault.findViewById(R.id.ll_unlock).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        settle();
        rows = albumRows();
        assertEquals(1, rows.size());
        assertTrue(photo.exists() ^ video.exists());
        assertEquals(1, files.getChildCount());

        // Back in the album grid, the album deleted to the recycle bin: its file is marked deleted, the album goes.
        vault.onBackPressed();
        settle();
        findAlbumCell(vault.getWindow().getDecorView()).performLongClick();
        settle();
        vault.findViewById(R.id.ll_bottom_actions).findViewById(R.id.ll_delete).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_cancel_vertical).performClick();
        settle();
        assertTrue(albumRows().get(0).lastAccess > 0);
        assertEquals(0, VaultTestSupport.background(() -> DatabaseManager.getFolderDao(context).getAll()).size());
    }

    @Test
    public void albumItemOpensTheViewerWhoseDeleteBinsItAndTheBinRestoresIt() throws Exception {
        PrivateFolderActivity vault = hideBoth();
        RecyclerView files = vault.findViewById(R.id.recycler_view);
        files.getChildAt(0).performClick();
        settle();
        Intent view = shadowOf(vault).getNextStartedActivity();
        String path = view.getStringExtra("path");
        ViewPagerActivity viewer = Robolectric.buildActivity(ViewPagerActivity.class, view).setup().get();
        settle();
        viewer.findViewById(R.id.ll_delete).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_cancel_vertical).performClick();
        settle();
        MediaItem binned = VaultTestSupport.background(() -> DatabaseManager.getMediaDao(context).getAllItems()).get(0);
        assertEquals(path, binned.path);
        long album = binned.folderId;

        vault.onBackPressed();
        settle();
        shadowOf(vault).clickMenuItem(R.id.recycle_bin);
        settle();
        RecycleFolderActivity bin = Robolectric.buildActivity(RecycleFolderActivity.class, shadowOf(vault).getNextStartedActivity()).setup().get();
        settle();
        RecyclerView listed = bin.findViewById(R.id.recycle_list);
        assertEquals(1, listed.getChildCount());
        listed.getChildAt(0).performLongClick();
        settle();
        bin.findViewById(R.id.recycle_btn_restore).performClick();
        settle();
        assertEquals(0, VaultTestSupport.background(() -> DatabaseManager.getMediaDao(context).getAllItems()).size());
        List<MediaItem> inAlbum = VaultTestSupport.background(() -> DatabaseManager.getMediaDao(context).getItemsByFolder(album));
        assertEquals(2, inAlbum.size());
        assertTrue(new File(path).exists());
    }

    private static View findAlbumCell(View view) {
        if (view.getTag() instanceof BackupItem) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findAlbumCell(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
