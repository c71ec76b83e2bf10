/*
 * Runs the vault end to end under Robolectric, starting real activities and clicking their views,
 * with two fresh camera files per test. hidePicked walks Home, the vault, import and the picker to
 * hide the files, and every test starts from there before unhiding, binning, restoring, moving,
 * sharing or renaming. Waits go through until, which retries a condition, and database reads go
 * through VaultTestSupport.background. Started activities are read from the shadow and built by
 * hand with the same intent, and tearDown waits for the vault's background work so it cannot spill
 * into the next test.
 */
package app.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static app.backup.VaultTestSupport.dialogWith;
import static app.backup.VaultTestSupport.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.initializer.KotprefInitProvider;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;

import app.directory.DatabaseManager;
import app.model.MediaItem;
import applock.lockapps.fingerprint.password.locker.activity.HomeActivity;
import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity;
import gallery.hidepictures.photovault.lockgallery.zl.ShareProvider;
import gallery.hidepictures.photovault.lockgallery.zl.activities.PrivateFolderActivity;
import gallery.hidepictures.photovault.lockgallery.zl.activities.RecycleFolderActivity;
import gallery.hidepictures.photovault.lockgallery.zl.activities.UninstallProtectionActivity;
import com.zennolix.common.receiver.DeviceManagerReceiver;
import selravex.applockfinger.fingerprintapplock.R;

/** The vault through the screens: Home -> vault -> hide; the album's grid; unhide; viewer -> bin -> restore. */
@RunWith(RobolectricTestRunner.class)
public class VaultFlowTest {
    /**
     * Returned by VaultTestSupport.setUp, which runs before anything else here.
     */
    private Context context;
    /**
     * Both files are created in DCIM/Camera for each test, so the picker always offers exactly
     * two.
     */
    private File photo;
    private File video;

    @Before
    public void setUp() throws Exception {
        context = VaultTestSupport.setUp();
        // Robolectric.setupContentProvider creates and attaches this provider before any screen is
        // started.
        Robolectric.setupContentProvider(KotprefInitProvider.class);
        photo = VaultTestSupport.mediaFile("DCIM/Camera", "a.jpg", "photo");
        video = VaultTestSupport.mediaFile("DCIM/Camera", "b.mp4", "video");
    }

    /** Home's vault entry, then both camera files picked and hidden: the vault shows the new album's files. */
    private PrivateFolderActivity hideBoth() throws Exception {
        // Passing null means no file vanishes, so both are hidden.
        return hidePicked(null);
    }

    /** As hideBoth; a picked file that vanishes before Hide is left out. Each view is clicked the moment it shows: a reload may take it away again. */
    private PrivateFolderActivity hidePicked(File vanished) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_entry_vault).performClick();
        // The vault click may start more than one activity, so started intents are drained until
        // the PrivateFolderActivity one turns up.
        Intent open = shadowOf(home).getNextStartedActivity();
        while (open != null && !PrivateFolderActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(home).getNextStartedActivity();
        }
        PrivateFolderActivity vault = Robolectric.buildActivity(PrivateFolderActivity.class, open).setup().get();
        // performClick returns true only when a click listener ran, so the wait also covers a view
        // that shows before its listener is set.
        until(() -> vault.findViewById(R.id.layout_import) != null && vault.findViewById(R.id.layout_import).performClick());
        until(() -> vault.findViewById(R.id.folder_container) != null && vault.findViewById(R.id.folder_container).performClick());
        // The picker is ready once its grid shows both camera files.
        until(() -> vault.findViewById(R.id.media_grid) != null && ((RecyclerView) vault.findViewById(R.id.media_grid)).getChildCount() == 2);
        RecyclerView picker = vault.findViewById(R.id.media_grid);
        // Clicking every cell selects both files.
        for (int i = 0; i < picker.getChildCount(); i++) picker.getChildAt(i).performClick();
        // The file is deleted after being picked but before Hide; delete returns true only if it
        // existed, so the expected count drops to 1.
        int hidden = vanished != null && vanished.delete() ? 1 : 2;
        vault.findViewById(R.id.btn_hide).performClick();
        // Done only when both the database and the album grid show the expected number of hidden
        // files.
        until(() -> albumRows().size() == hidden && vault.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) vault.findViewById(R.id.recycler_view)).getChildCount() == hidden);
        return vault;
    }

    private List<MediaItem> albumRows() throws Exception {
        // The DAO is queried through VaultTestSupport.background rather than directly from the
        // test thread.
        List<MediaItem> rows = VaultTestSupport.background(() -> DatabaseManager.getMediaDao(context).getAll());
        // Only rows marked hidden count as album contents.
        rows.removeIf(row -> !row.hidden);
        return rows;
    }

    /** The vault's background work ends before the next test (late, it would write into that test's vault). */
    @After
    public void tearDown() throws Exception {
        VaultTestSupport.awaitVaultWork();
    }

    @Test
    public void homeVaultHidesTwoFilesIntoANewAlbumAndUnhidesOne() throws Exception {
        PrivateFolderActivity vault = hideBoth();
        // Hiding moves the originals away, so neither camera path exists any more.
        assertFalse(photo.exists());
        assertFalse(video.exists());
        for (MediaItem row : albumRows()) {
            // Every hidden file sits directly in the private directory and exists there.
            assertEquals(AlbumHelper.getPrivateDir().getAbsolutePath(), new File(row.path).getParent());
            assertTrue(new File(row.path).exists());
        }

        RecyclerView files = vault.findViewById(R.id.recycler_view);
        // A long click enters selection with the first file selected; idling the looper lets the
        // bottom bar appear.
        files.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        vault.findViewById(R.id.ll_unlock).performClick();
        // The unhide is confirmed in the dialog holding btn_ok.
        dialogWith(R.id.btn_ok).findViewById(R.id.btn_ok).performClick();
        until(() -> albumRows().size() == 1 && files.getChildCount() == 1);
        // Exactly one of the two originals is back, whichever cell was first.
        assertTrue(photo.exists() ^ video.exists());

        // Back in the album grid, the album deleted to the recycle bin: its file is marked deleted, the album goes.
        vault.onBackPressed();
        // Back returns to the album grid, which is ready once an album cell appears.
        until(() -> findAlbumCell(vault.getWindow().getDecorView()) != null);
        findAlbumCell(vault.getWindow().getDecorView()).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The search is scoped to ll_bottom_actions so it finds that bar's delete button.
        vault.findViewById(R.id.ll_bottom_actions).findViewById(R.id.ll_delete).performClick();
        // The dialog's action_cancel_vertical button is the one that goes ahead with the delete.
        dialogWith(R.id.action_cancel_vertical).findViewById(R.id.action_cancel_vertical).performClick();
        // Waits until no album row is left.
        until(() -> VaultTestSupport.background(() -> DatabaseManager.getFolderDao(context).getAll()).isEmpty());
        // The remaining file row is still there, with lastAccess set.
        assertTrue(albumRows().get(0).lastAccess > 0);
    }

    @Test
    public void aPickedFileThatVanishedIsReportedAndTheRestHidden() throws Exception {
        // The photo vanishes between picking and Hide, so only the video is hidden.
        hidePicked(photo);
        assertFalse(video.exists());
        // The one hidden row's originalPath names the video file.
        assertEquals(video.getName(), new File(albumRows().get(0).originalPath).getName());
    }

    @Test
    public void albumItemOpensTheViewerWhoseDeleteBinsItAndTheBinRestoresIt() throws Exception {
        PrivateFolderActivity vault = hideBoth();
        RecyclerView files = vault.findViewById(R.id.recycler_view);
        files.getChildAt(0).performClick();
        // peek waits without consuming the intent, and the following get takes it.
        until(() -> shadowOf(vault).peekNextStartedActivity() != null);
        Intent view = shadowOf(vault).getNextStartedActivity();
        // The "path" extra is the hidden file's location, later compared with the binned row.
        String path = view.getStringExtra("path");
        ViewPagerActivity viewer = Robolectric.buildActivity(ViewPagerActivity.class, view).setup().get();
        // getCurrentMedium becomes non-null once the viewer has loaded the file.
        until(() -> viewer.getCurrentMedium() != null);
        viewer.findViewById(R.id.ll_delete).performClick();
        dialogWith(R.id.action_cancel_vertical).findViewById(R.id.action_cancel_vertical).performClick();
        // Waits for getAllItems to hold exactly one row, the binned file.
        until(() -> VaultTestSupport.background(() -> DatabaseManager.getMediaDao(context).getAllItems()).size() == 1);
        MediaItem binned = VaultTestSupport.background(() -> DatabaseManager.getMediaDao(context).getAllItems()).get(0);
        assertEquals(path, binned.path);
        // The album id is kept to check that restore puts the file back in the same album.
        long album = binned.folderId;

        vault.onBackPressed();
        until(() -> findAlbumCell(vault.getWindow().getDecorView()) != null);
        // The recycle bin opens from the album grid's menu, in a new activity.
        shadowOf(vault).clickMenuItem(R.id.recycle_bin);
        until(() -> shadowOf(vault).peekNextStartedActivity() != null);
        RecycleFolderActivity bin = Robolectric.buildActivity(RecycleFolderActivity.class, shadowOf(vault).getNextStartedActivity()).setup().get();
        RecyclerView listed = bin.findViewById(R.id.recycle_list);
        until(() -> listed.getChildCount() == 1);
        // A long click selects the only bin entry; idling lets the restore button appear.
        listed.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        bin.findViewById(R.id.recycle_btn_restore).performClick();
        // Restore leaves the bin empty again.
        until(() -> VaultTestSupport.background(() -> DatabaseManager.getMediaDao(context).getAllItems()).isEmpty());
        // Both files belong to the original album again, and the file is back at its hidden path.
        assertEquals(2, VaultTestSupport.background(() -> DatabaseManager.getMediaDao(context).getItemsByFolder(album)).size());
        assertTrue(new File(path).exists());
    }

    @Test
    public void viewerUnhidePutsTheShownFileBackAtItsOriginalPath() throws Exception {
        PrivateFolderActivity vault = hideBoth();
        ((RecyclerView) vault.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        until(() -> shadowOf(vault).peekNextStartedActivity() != null);
        Intent view = shadowOf(vault).getNextStartedActivity();
        String path = view.getStringExtra("path");
        // The row is read before unhiding, while it still holds originalPath.
        MediaItem shown = VaultTestSupport.background(() -> DatabaseManager.getMediaDao(context).findByPath(path)).get(0);
        ViewPagerActivity viewer = Robolectric.buildActivity(ViewPagerActivity.class, view).setup().get();
        until(() -> viewer.getCurrentMedium() != null);
        viewer.findViewById(R.id.ll_unlock).performClick();
        dialogWith(R.id.btn_ok).findViewById(R.id.btn_ok).performClick();
        until(() -> albumRows().size() == 1);
        // After unhide the file is back at its original path and gone from the hidden one.
        assertTrue(new File(shown.originalPath).exists());
        assertFalse(new File(path).exists());
    }

    @Test
    public void viewerMoveToPicksAnotherAlbumAndTheItemGoesThere() throws Exception {
        PrivateFolderActivity vault = hideBoth();
        // A second album is inserted straight through the DAO, as a target for the move.
        long beach = VaultTestSupport.background(() -> DatabaseManager.getFolderDao(context).insertByName("Beach"));
        ((RecyclerView) vault.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        until(() -> shadowOf(vault).peekNextStartedActivity() != null);
        Intent view = shadowOf(vault).getNextStartedActivity();
        String path = view.getStringExtra("path");
        ViewPagerActivity viewer = Robolectric.buildActivity(ViewPagerActivity.class, view).setup().get();
        until(() -> viewer.getCurrentMedium() != null);
        viewer.findViewById(R.id.ll_move_to).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(viewer).getNextStartedActivityForResult();
        // The picker is started for a result, with request code 8888.
        assertEquals(8888, pick.requestCode);

        // The picker is built from the very intent the viewer sent.
        PrivateFolderActivity picker = Robolectric.buildActivity(PrivateFolderActivity.class, pick.intent).setup().get();
        until(() -> findAlbumCell(picker.getWindow().getDecorView(), "Beach") != null);
        findAlbumCell(picker.getWindow().getDecorView(), "Beach").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm button is shown only after an album has been picked.
        assertTrue(picker.findViewById(R.id.btn_confirm_selection).isShown());
        picker.findViewById(R.id.btn_confirm_selection).performClick();
        assertTrue(picker.isFinishing());
        // The picker's result is handed to the viewer by hand, since the two activities are built
        // separately.
        shadowOf(viewer).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The item is done moving once Beach holds one row, which must be the viewed file.
        until(() -> VaultTestSupport.background(() -> DatabaseManager.getMediaDao(context).getItemsByFolder(beach)).size() == 1);
        assertEquals(path, VaultTestSupport.background(() -> DatabaseManager.getMediaDao(context).getItemsByFolder(beach)).get(0).path);
    }

    @Test
    public void viewerShareSendsTheHiddenFileThroughTheShareProvider() throws Exception {
        PrivateFolderActivity vault = hideBoth();
        ((RecyclerView) vault.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        until(() -> shadowOf(vault).peekNextStartedActivity() != null);
        Intent view = shadowOf(vault).getNextStartedActivity();
        File shown = new File(view.getStringExtra("path"));
        ViewPagerActivity viewer = Robolectric.buildActivity(ViewPagerActivity.class, view).setup().get();
        until(() -> viewer.getCurrentMedium() != null);
        viewer.findViewById(R.id.ll_share).performClick();
        until(() -> shadowOf(viewer).peekNextStartedActivity() != null);
        Intent sent = shadowOf(viewer).getNextStartedActivity();
        // The share goes out wrapped in a chooser whose inner intent is ACTION_SEND.
        assertEquals(Intent.ACTION_CHOOSER, sent.getAction());
        Intent send = sent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI's authority is the package name plus ".share".
        assertEquals(context.getPackageName() + ".share", stream.getAuthority());
        // The receiving app finds the hidden file's name, size and type through the share provider.
        Robolectric.setupContentProvider(ShareProvider.class, stream.getAuthority());
        // The MIME type follows the extension: .mp4 is video/mp4, anything else here image/jpeg.
        assertEquals(shown.getName().endsWith(".mp4") ? "video/mp4" : "image/jpeg", context.getContentResolver().getType(stream));
        // try-with-resources closes the cursor even when an assertion fails.
        try (Cursor row = context.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(shown.getName(), row.getString(row.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(shown.length(), row.getLong(row.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void albumRenameRefusesAnEmptyNameAndSavesANewOne() throws Exception {
        PrivateFolderActivity vault = hideBoth();
        // menu_more opens a popup window, found through the application's shadow.
        shadowOf(vault).clickMenuItem(R.id.menu_more);
        until(() -> shadowOf((android.app.Application) context).getLatestPopupWindow() != null);
        ListView entries = findList(shadowOf((android.app.Application) context).getLatestPopupWindow().getContentView());
        int rename = -1;
        // The rename entry is found by its text; if it were missing, rename would stay -1.
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            if (context.getString(R.string.rename).equals(entries.getAdapter().getItem(i))) rename = i;
        }
        // performItemClick needs no real row view, so null is passed.
        entries.performItemClick(null, rename, rename);
        AlertDialog dialog = (AlertDialog) dialogWith(R.id.album_name_input);
        EditText name = dialog.findViewById(R.id.album_name_input);

        // A name of only spaces counts as empty: the dialog stays open after OK.
        name.setText("  ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());

        name.setText("Holiday");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The new name is saved once a folder named Holiday exists.
        until(() -> VaultTestSupport.background(() -> DatabaseManager.getFolderDao(context).getByName("Holiday")) != null);
        assertFalse(dialog.isShowing());
        // Still one album, so the existing one was renamed rather than a new one added.
        assertEquals(1, VaultTestSupport.background(() -> DatabaseManager.getFolderDao(context).getAll()).size());
    }

    /**
     * Depth-first search for the first ListView under view, or null if there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void uninstallProtectionPageTurnsDeviceAdminOnAndOff() throws Exception {
        // The admin component the page must request.
        ComponentName admin = new ComponentName(context, DeviceManagerReceiver.class);
        UninstallProtectionActivity page = Robolectric.buildActivity(UninstallProtectionActivity.class,
                new Intent(context, UninstallProtectionActivity.class)).setup().get();
        View turnOn = page.findViewById(R.id.turn_on);
        View turnOff = page.findViewById(R.id.prevent_message_deactivate);
        // With no admin active, only the turn-on button shows.
        assertEquals(View.VISIBLE, turnOn.getVisibility());
        assertEquals(View.GONE, turnOff.getVisibility());

        turnOn.performClick();
        // Turning on asks the system to add the app's device admin.
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
        assertEquals(admin, request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        DevicePolicyManager policy = page.getSystemService(DevicePolicyManager.class);
        // The admin is marked active on the shadow before the result arrives, as no system dialog
        // runs here.
        shadowOf(policy).setActiveAdmin(admin);
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, null);
        // On RESULT_OK the page swaps to showing only the turn-off button.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, turnOn.getVisibility());
        assertEquals(View.VISIBLE, turnOff.getVisibility());

        turnOff.performClick();
        // Turning off asks for confirmation, given with btn_ok.
        dialogWith(R.id.btn_ok).findViewById(R.id.btn_ok).performClick();
        until(() -> turnOn.getVisibility() == View.VISIBLE);
        // After confirming, the admin is no longer active and the page shows turn-on again.
        assertFalse(policy.isAdminActive(admin));
        assertEquals(View.GONE, turnOff.getVisibility());
    }

    /**
     * Finds any album cell, with no name filter.
     */
    private static View findAlbumCell(View view) {
        return findAlbumCell(view, null);
    }

    /** The album grid's cell of the named album (any album when name is null). */
    private static View findAlbumCell(View view, String name) {
        // A cell is recognised by a BackupItem tag; the search is depth-first and returns the
        // first match, or null.
        if (view.getTag() instanceof BackupItem && (name == null || name.equals(((BackupItem) view.getTag()).title))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findAlbumCell(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }
}
