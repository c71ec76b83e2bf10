/*
 * Runs the vault menu choices as a Kotlin Function1 whose argument is a boxed string resource id.
 * The kind picks the fragment type that target is cast to and the set of ids that are handled. For
 * the folder list it opens select mode, the uninstall protection screen or feedback. For one
 * folder's files it opens selection, sorting, renaming, a slideshow, pinning or unpinning, or
 * unhiding. An id that matches no branch does nothing. Every path returns null.
 */
package app.folderpicker;

import android.content.Context;
import android.content.Intent;

import androidx.activity.ComponentActivity;

import com.zennolix.common.activity.FeedbackActivity;

import app.analytics.AnalyticsSender;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.backup.AlbumHelper;
import app.backup.MediaFile;
import app.media.CrashLogger;
import def.settings.DialogHost;

import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity;
import gallery.hidepictures.photovault.lockgallery.zl.activities.UninstallProtectionActivity;

import java.util.ArrayList;
import java.util.Objects;

import selravex.applockfinger.fingerprintapplock.R;

/**
 * Handles a menu entry (given as its string resource id); kind 0 serves the folder list,
 * any other kind serves the file list of one folder.
 */
public final class VaultMenuAction implements Function1 {
    /**
     * 0 selects the folder list branch; every other value selects the file list branch.
     */
    public final int kind;
    /**
     * Typed as Object and cast inside invoke according to kind, so a kind that does not fit the
     * fragment ends in a ClassCastException.
     */
    public final Object target;

    @Override
    public final Object invoke(Object stringRes) {
        switch (this.kind) {
            case 0:
                PrivateFolderListFragment privateFolderListFragment = (PrivateFolderListFragment) this.target;
                // The argument must be an Integer; any other type fails on this cast.
                int rid = ((Integer) stringRes).intValue();
                int i = PrivateFolderListFragment.defaultFlag;
                Objects.requireNonNull(privateFolderListFragment);
                if (rid == R.string.select) {
                    AnalyticsSender.sendGaEvent(privateFolderListFragment.getActivity(), "vault_select_click", "");
                    privateFolderListFragment.enterSelectMode(null);
                } else if (rid == R.string.uninstall_protection) {
                    AnalyticsSender.sendGaEvent(privateFolderListFragment.getActivity(), "vault_uninstall_click", "");
                    Context context = privateFolderListFragment.requireContext();
                    Intrinsics.checkNotNullParameter(context, "context");
                    DialogHost shellPreferences = new DialogHost(context);
                    // The "isShowNewUninstall" preference is set to false before the screen opens.
                    shellPreferences.putBoolean("isShowNewUninstall", false);
                    ComponentActivity activity = privateFolderListFragment.getActivity();
                    Intrinsics.checkNotNullParameter(activity, "activity");
                    Intent intent = new Intent(activity, UninstallProtectionActivity.class);
                    // Request code 5555 routes the result back to the hosting activity's
                    // onActivityResult.
                    activity.startActivityForResult(intent, 5555);
                } else if (rid == R.string.feedback_or_suggestion) {
                    FeedbackActivity.start(privateFolderListFragment.getActivity(), 3);
                }
                return null;
            default:
                PrivateFileListFragment privateFileListFragment = (PrivateFileListFragment) this.target;
                int rid2 = ((Integer) stringRes).intValue();
                int i2 = PrivateFileListFragment.folderNum;
                Objects.requireNonNull(privateFileListFragment);
                if (rid2 == R.string.select) {
                    // The shared path cache is emptied before selection starts.
                    AlbumHelper.pathCache.clear();
                    privateFileListFragment.enterSelectionMode();
                } else if (rid2 == R.string.sort_by) {
                    privateFileListFragment.showSortDialog();
                } else if (rid2 == R.string.rename) {
                    AnalyticsSender.sendGaEvent(privateFileListFragment.getActivity(), "file_rename_show", "");
                    // FolderPickedCallback(privateFileListFragment) receives the rename result for
                    // this folder.
                    AlbumHelper.showRenameDialog(privateFileListFragment.getActivity(), privateFileListFragment.folder, R.string.action_ok, true, null, new FolderPickedCallback(privateFileListFragment), 3);
                } else if (rid2 == R.string.slide_show) {
                    ArrayList<MediaFile> arrayList = privateFileListFragment.folder.files;
                    // A null or empty file list means no slideshow starts.
                    if (arrayList != null && !arrayList.isEmpty()) {
                        Intent intent2 = new Intent(privateFileListFragment.getActivity(), ViewPagerActivity.class);
                        // The slideshow begins at the first file and uses the folder's timestamp
                        // and title to identify the private folder.
                        intent2.putExtra("path", privateFileListFragment.folder.files.get(0).path);
                        intent2.putExtra("show_all", false);
                        intent2.putExtra("show_private", true);
                        intent2.putExtra("private_folder_id", privateFileListFragment.folder.timestamp);
                        intent2.putExtra("private_folder_name", privateFileListFragment.folder.title);
                        intent2.putExtra("slideshow_start_on_enter", true);
                        // Request code 6666 routes the slideshow result back to the hosting
                        // activity.
                        privateFileListFragment.getActivity().startActivityForResult(intent2, 6666);
                    }
                } else if (rid2 == R.string.unpin_folder) {
                    privateFileListFragment.pinFolder(false);
                } else if (rid2 == R.string.pin_folder) {
                    privateFileListFragment.pinFolder(true);
                } else if (rid2 == R.string.unhide_folder) {
                    CrashLogger.appendCrashLog(privateFileListFragment.requireContext(), "VideoFileListFragment-->Unlock folder点击");
                    // The crash log entry is written before the unhide starts.
                    privateFileListFragment.unhideFiles(true);
                }
                return null;
        }
    }

    /**
     * The fragment goes into target and the kind argument becomes kind.
     */
    public VaultMenuAction(BaseFragment baseFragment, int i) {
        this.kind = i;
        this.target = baseFragment;
    }
}
