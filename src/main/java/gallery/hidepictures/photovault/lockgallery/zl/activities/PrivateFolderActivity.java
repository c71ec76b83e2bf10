/*
 * Hosts the private vault screens in R.id.body, starting with a PrivateFolderListFragment, while
 * static helpers swap in folder pickers or file lists on the back stack. Outside picker mode it
 * posts message 201 to request storage permission. If all-files access is needed,
 * fileManagerDialog and the guide dialog send the user to system settings. Message 200 then polls
 * every 200 ms and relaunches the activity with CLEAR_TOP once access is granted. onResume
 * dismisses whichever permission dialog is showing once permission is held and calls
 * applyGrantedPermission. onDestroy tears down the dialogs and handler, clears the static pending
 * action and enqueues a one-time BackupWorker.
 */
package gallery.hidepictures.photovault.lockgallery.zl.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import cylalin.activity.FAA;
import cylalin.appcompat.widget.WidgetUtils;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.application.AppApplication;
import app.backup.AlbumHelper;
import app.backup.BackupItem;
import app.backup.BackupItemSummary;
import def.base.ActivityBase;
import app.analytics.AdminLockHelper;
import app.analytics.AnalyticsSender;
import app.analytics.ExecutorHolder;
import app.analytics.LogUtil;
import def.compat.AndroidVersion;
import androidx.work.WorkManager;
import app.directory.DatabaseManager;
import app.dialog.confirm.BaseBottomSheetDialog;
import app.dialog.confirm.StorageDialog;
import app.dialog.confirm.TypedCommonDialog;
import org.greenrobot.eventbus.EventBus;
import app.folderpicker.FolderPickerFragment;
import app.folderpicker.PrivateFileListFragment;
import app.folderpicker.PrivateFolderListFragment;
import def.guide.FileAccessGuideDialog;
import kotlin.jvm.internal.Intrinsics;
import def.permission.GuideDialogCancelListener;
import def.permission.StoragePermissionCallback;
import app.settings.AppPreferences;
import app.permissions.PermissionSettings;
import app.dispatch.StateSerializer;
import app.dispatch.TaskRunner;
import app.media.ToastUtils;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;

import gallery.hidepictures.photovault.lockgallery.zl.content.BackupWorker;

import java.lang.ref.WeakReference;
import java.util.Objects;

import selravex.applockfinger.fingerprintapplock.R;

public class PrivateFolderActivity extends ActivityBase {
    /**
     * Read from the "isPickerMode" extra. It shapes the first fragment's arguments and skips the
     * permission request and the "vault_show" event when true.
     */
    public boolean pickerMode = false;
    public boolean active = false;

    /**
     * Created in onCreate and set to null in onDestroy; PrivateFolderCallback and the settings
     * button post message 200 through it.
     */
    public ActivityHandler handler;

    /**
     * Cleared by the file-manager dialog's top, close and tip actions.
     */
    public boolean awaitingPermission = false;
    /** Set while files picked for hiding are on their way into the vault; the picker clears it when done. */
    public boolean isHidePending = false;

    /**
     * Shown from onResume when AppApplication.isInForeground is set; like the other two dialogs,
     * it is dismissed and released in onDestroy.
     */
    public TypedCommonDialog resumeDialog;
    public TypedCommonDialog fileManagerDialog;
    public FileAccessGuideDialog permissionDialog;

    /**
     * Static, so it is shared by every instance; onDestroy resets it to null.
     */
    public static StateSerializer sPendingAction;

    /**
     * Gets the first chance at a back press and consumes it by returning true.
     */
    public BackPressListener backPressListener;
    public StorageDialog storageDialog;
    /**
     * A one-element array holding the "sourceFolderId" extra, or -1 when absent; it stays null if
     * the activity has no intent.
     */
    public long[] sourceFolderIds;

    /**
     * Runs on the main looper and holds the activity weakly, so delayed messages still queued do
     * not keep a destroyed activity alive; each message is ignored once the activity is gone.
     */
    public static class ActivityHandler extends Handler {
        public WeakReference<PrivateFolderActivity> activity;

        public ActivityHandler(PrivateFolderActivity activity) {
            super(Looper.getMainLooper());
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (this.activity == null) {
                return;
            }
            if (this.activity.get() == null) {
                return;
            }
            int msg = message.what;
            // Polling step: on Android R or later with all-files access granted, it drops every
            // queued message and restarts this activity with CLEAR_TOP. Otherwise it re-posts
            // itself 200 ms later, continuing until access is granted or onDestroy clears the
            // queue.
            if (msg == 200) {
                if (AndroidVersion.isAtLeastR() && Environment.isExternalStorageManager()) {
                    removeCallbacksAndMessages(null);
                    Intent intent = new Intent(this.activity.get(), PrivateFolderActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.activity.get().startActivity(intent);
                    return;
                }
                sendEmptyMessageDelayed(200, 200);
            } else if (msg == 201) {
                PrivateFolderActivity privateFolderActivity = this.activity.get();
                Objects.requireNonNull(privateFolderActivity);
                LogUtil.logDefault("handleApplyStoragePermission");
                privateFolderActivity.requestPermission(2, new StoragePermissionCallback(privateFolderActivity));
            }
        }
    }

    public interface BackPressListener {
        boolean onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_app);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        if (getIntent() != null) {
            pickerMode = getIntent().getBooleanExtra("isPickerMode", false);
            sourceFolderIds = new long[]{
                    getIntent().getLongExtra("sourceFolderId", -1)
            };
        }
        handler = new ActivityHandler(this);
        // Tagged "PrivateListFragment" so applyGrantedPermission can find it later, and kept off
        // the back stack so back from this first screen leaves the activity.
        PrivateFolderListFragment fragment = PrivateFolderListFragment.newInstance(sourceFolderIds, pickerMode, pickerMode, false, !pickerMode, 0);
        replaceFragment(getSupportFragmentManager(), fragment, "PrivateListFragment", false);
        if (!pickerMode) {
            // The 100 ms delay defers the permission request until after onCreate has returned.
            handler.sendEmptyMessageDelayed(201, 100);
            AnalyticsSender.sendGaEvent(this, "vault_show", "");
        }
    }

    /**
     * A null or empty tag replaces the fragment untagged. The back stack entry is named after the
     * fragment's simple class name. commit() is used rather than commitAllowingStateLoss(), so
     * calling this after the activity's state is saved throws IllegalStateException.
     */
    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!TextUtils.isEmpty(tag)) {
            transaction.replace(R.id.body, fragment, tag);
        } else {
            transaction.replace(R.id.body, fragment, null);
        }
        if (addToBackStack) {
            String cls = fragment.getClass().getSimpleName();
            if (transaction.isAddToBackStackAllowed()) {
                transaction.addToBackStack(cls);
            } else {
                throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
            }
        }
        transaction.commit();
    }

    @Override
    public boolean handleBack() {
        // While the storage dialog is up, it returns false without delegating to ActivityBase.
        // When AlbumHelper reports a selection, an event is posted on the default EventBus before
        // the normal back handling.
        if (storageDialog != null
                && storageDialog.isShowing()) {
            return false;
        }
        if (AlbumHelper.selectedCount > 0) {
            WidgetUtils.postEvent(EventBus.getDefault());
        }
        return super.handleBack();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK. The toast and success event are sent only for request 301 when
        // AdminLockHelper reports the device admin as active.
        if (resultCode == -1 && requestCode == 301) {
            if (AdminLockHelper.getInstance().isAdminActive(this)) {
                ToastUtils.showToastMessage(this, getString(R.string.turned_on_successfully), false, false);
                AnalyticsSender.sendGaEvent(this, "vault_uninstall_back_success", "");
            }
        }
    }

    @Override
    public void onBackPressed() {
        BackPressListener backPressListener = this.backPressListener;
        if (backPressListener == null || !backPressListener.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Dialog resumeDialog = this.resumeDialog;
        if (resumeDialog != null && resumeDialog.isShowing()) {
            this.resumeDialog.dismiss();
        }
        this.resumeDialog = null;
        Dialog fileManagerDialog = this.fileManagerDialog;
        if (fileManagerDialog != null && fileManagerDialog.isShowing()) {
            this.fileManagerDialog.dismiss();
        }
        this.fileManagerDialog = null;
        Dialog permissionDialog = this.permissionDialog;
        if (permissionDialog != null && permissionDialog.isShowing()) {
            this.permissionDialog.dismiss();
        }
        this.permissionDialog = null;
        this.active = false;
        this.handler.removeCallbacksAndMessages(null);
        this.handler = null;
        sPendingAction = null;
        Context context = getApplicationContext();
        // Kotlin Intrinsics checks throw if the context or the built request is null.
        Intrinsics.checkNotNullParameter(context, "context");
        WorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(BackupWorker.class).build();
        Intrinsics.checkNotNullExpressionValue(oneTimeWorkRequest, "OneTimeWorkRequestBuilder<BackupWorker>().build()");
        WorkManager.getInstance(context).enqueue(oneTimeWorkRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isInForeground is a one-shot flag: the resume dialog is shown once and the flag is reset
        // so later resumes skip it.
        if (AppApplication.isInForeground) {
            resumeDialog = new TypedCommonDialog(this, 0);
            resumeDialog.show();
            AppApplication.isInForeground = false;
        }
        // Checks the dialogs in priority order: file-manager, then guide, then storage. Only the
        // first one showing is considered, and it is dismissed with applyGrantedPermission called
        // only if hasStoragePermission() now holds, for example after returning from settings.
        Dialog fileManagerDialog = this.fileManagerDialog;
        if (fileManagerDialog == null || !fileManagerDialog.isShowing()) {
            Dialog permissionDialog = this.permissionDialog;
            if (permissionDialog != null && permissionDialog.isShowing()) {
                if (hasStoragePermission()) {
                    this.permissionDialog.dismiss();
                    applyGrantedPermission();
                }
            } else {
                Dialog storageDialog = this.storageDialog;
                if (storageDialog != null && storageDialog.isShowing()) {
                    if (hasStoragePermission()) {
                        this.storageDialog.dismiss();
                        applyGrantedPermission();
                    }
                }
            }
        } else if (hasStoragePermission()) {
            this.fileManagerDialog.dismiss();
            applyGrantedPermission();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPermissionDenied(int code) {}

    @Override
    public void onPermissionGranted(int code) {}

    /**
     * With isRecoveryPrivate set, it puts the list fragment into its refreshing state, hides its
     * import hints and runs TaskRunner(prefHelper, 13) on the background executor. Otherwise it
     * posts FAA(this, 18) on the main handler after 10 ms.
     */
    public final void applyGrantedPermission() {
        LogUtil.logDefault("handleGotPermission");
        AppPreferences prefHelper = DatabaseManager.getPreferences(this);
        if (prefHelper.isRecoveryPrivate()) {
            LogUtil.logDefault("recovery Data");
            // The tag is also used by showPrivateList, so this finds whichever list fragment was
            // committed last under it. Any other fragment type, or none, skips only the UI
            // updates.
            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("PrivateListFragment");
            if (currentFragment != null) {
                boolean isListFragment = currentFragment instanceof PrivateFolderListFragment;
                if (isListFragment) {
                    PrivateFolderListFragment fragment = (PrivateFolderListFragment) currentFragment;
                    LogUtil.logDefault("PrivateListFragment-setIsStartRecovery");
                    fragment.showRefreshing();
                    // The hint views are null-checked because they may not exist yet, for example
                    // before the fragment's view is created.
                    if (fragment.firstImportHint != null) {
                        fragment.firstImportHint.setVisibility(View.GONE);
                    }
                    if (fragment.hintIndicator != null) {
                        fragment.hintIndicator.setVisibility(View.GONE);
                    }
                }
            }
            ExecutorHolder.getBackgroundExecutor().execute(new TaskRunner(prefHelper, 13));
        } else {
            ExecutorHolder.mainHandler.postDelayed(new FAA(this, 18), 10);
        }
    }

    public final void showFileManagerDialog() {
        LogUtil.logDefault("showApplyFileManagerDialog");
        // Built once and reused on later calls, so its callbacks are wired only the first time.
        if (fileManagerDialog == null) {
            fileManagerDialog = new TypedCommonDialog(this, 1);
            fileManagerDialog.listener = new BaseBottomSheetDialog.DialogCallback() {
                @Override
                public void onTopClick() {
                    awaitingPermission = false;
                    finish();
                }

                @Override
                public void onCloseClick() {
                    awaitingPermission = false;
                    finish();
                }

                @Override
                public void onTipClick() {
                    awaitingPermission = false;
                    if (permissionDialog == null) {
                        // The guide dialog is also created lazily. Its PrivateFolderCallback
                        // reopens this dialog on close, so the two dialogs can hand off to each
                        // other.
                        permissionDialog = new FileAccessGuideDialog(PrivateFolderActivity.this);
                        permissionDialog.listener = new PrivateFolderCallback(PrivateFolderActivity.this);
                        permissionDialog.setOnCancelListener(new GuideDialogCancelListener(PrivateFolderActivity.this));
                    }
                    permissionDialog.show();
                }

                @Override
                public void onBottomClick() {
                    // settingsLaunched is inherited from ActivityBase. Request 100 opens
                    // all-files-access settings, and message 200 starts the polling that
                    // relaunches the activity once access is granted.
                    settingsLaunched = true;
                    PermissionSettings.openAllFilesAccessForResult(PrivateFolderActivity.this, 100);
                    handler.sendEmptyMessageDelayed(200, 200);
                }
            };
        }
        fileManagerDialog.show();
    }

    /**
     * Does nothing if the parent fragment is detached (getActivity() is null). Otherwise the list
     * is added to the back stack so back returns to the previous screen.
     */
    public static void showPrivateList(Fragment parent, long[] folderIds,
                                       boolean option, int folderNum) {
        PrivateFolderListFragment fragment = PrivateFolderListFragment.newInstance(folderIds, true, false, option, false, folderNum);
        FragmentActivity activity = parent.getActivity();
        if (activity != null) {
            replaceFragment(activity.getSupportFragmentManager(), fragment, "PrivateListFragment", true);
        }
    }

    public static void showFolderPicker(Fragment parent, BackupItemSummary backupItem, boolean isNewFolder, int folderNum) {
        Fragment fragment = new FolderPickerFragment();
        Bundle bundle = new Bundle();
        if (backupItem != null) {
            // The summary is omitted when backupItem is null; showVideoFileList passes its summary
            // under the same key.
            bundle.putParcelable("om85K6fI", backupItem);
        }
        bundle.putBoolean("IS_NEW_FOLDER", isNewFolder);
        bundle.putInt("folder_num", folderNum);
        fragment.setArguments(bundle);
        FragmentActivity activity = parent.getActivity();
        if (activity != null) {
            replaceFragment(activity.getSupportFragmentManager(), fragment, "FolderPickerFragment", true);
        }
    }

    public static void showVideoFileList(Fragment parent,
                                         BackupItem backupItem, int folderNum, boolean fromHide) {
        PrivateFileListFragment fragment = new PrivateFileListFragment();
        // The folder is set directly on the fragment and also passed as a BackupItemSummary in the
        // arguments. Only the arguments are restored when the system recreates a fragment.
        fragment.folder = backupItem;
        Bundle args = new Bundle();
        args.putParcelable("om85K6fI", new BackupItemSummary(backupItem));
        args.putInt("folder_num", folderNum);
        args.putBoolean("fromHide", fromHide);
        fragment.setArguments(args);
        FragmentActivity activity = parent.getActivity();
        if (activity != null) {
            replaceFragment(activity.getSupportFragmentManager(), fragment, "VideoFileListFragment", true);
        }
    }
}
