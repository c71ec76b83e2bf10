/*
 * Shows the intruder photos kept in IntruderManager's shared record list and controls whether
 * intruder capture is on. Tapping the switch row turns capture off directly, or turns it on once
 * camera permission is held. If permission is missing, the row asks for it with request code 1001,
 * and capture is finished by onRequestPermissionsResult or, after a trip to app settings, by
 * onResume. The flag is saved as "enable_intruder" in both LockConfig and LockSharedPrefs.
 * MessageHandler runs delayed steps on the main thread: 1 ends a delete, 2 taps the switch row, 3
 * may show the rate dialog. mode 1 is selection mode, which changes the toolbar title and the
 * menu.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import applock.lockapps.fingerprint.password.locker.R;

import com.zennolix.common.view.SafeGridLayoutManager;
import com.bumptech.glide.Glide;

import app.analytics.AnalyticsSender;
import app.analytics.AppUtils;
import app.analytics.CameraPermissionChecker;
import app.analytics.ExecutorHolder;
import app.analytics.LockConfig;
import app.analytics.LockSharedPrefs;
import def.compat.DelayedStartTask;
import androidx.core.app.ActivityCompat;
import kotlin.jvm.internal.Intrinsics;
import app.verify.SignatureChecker;
import app.media.ToastUtils;
import org.greenrobot.eventbus.Subscribe;
import app.mireria.IntruderItemDecoration;
import app.mireria.IntruderCallback;
import def.integrity.IntegrityCheck;
import app.adapter.IntruderAdapter;
import app.ui.screens.BaseActivity;
import kotlin.text.Charsets;
import app.dialog.security.IntruderChanceDialog;
import app.dialog.security.IntruderChanceCallback;
import def.model.AppLockRecord;
import def.event.RefreshEvent;
import app.dialog.confirm.MessageDialog;
import app.dialog.confirm.SelfieDialog;
import app.lock.support.IntruderMarkTask;
import app.lock.support.IntruderManager;
import app.lock.support.RateUsHelper;
import app.lock.support.DialogThemer;
import app.lock.support.PatternViewStyler;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class IntruderMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Normal browsing mode; isSelectionMode treats the value 1 as selection mode, and
     * resetSelection sets mode back to this value.
     */
    public static final int MODE_NONE = 0;
    public RecyclerView listView;
    public Toolbar toolbar;
    public IntruderAdapter adapter;
    public View emptyLayout;
    public View enableLayout;
    public SwitchCompat enableSwitch;
    public IntruderChanceDialog dialog;
    /**
     * Bound to the main looper so delayed messages 1, 2 and 3 touch views on the UI thread;
     * onDestroy removes every pending message.
     */
    public Handler handler = new MessageHandler(Looper.getMainLooper());
    /**
     * Points to the same list object as IntruderManager.records (set in onCreate), so the adapter,
     * the background marking task and the manager all see the same records.
     */
    public List<AppLockRecord> photos;
    public int mode = MODE_NONE;
    /**
     * Set when the user is sent to app settings for the camera permission; onResume then finishes
     * enabling capture once, if permission was granted meanwhile.
     */
    public boolean waitingForPermission;

    /**
     * Counts the adapter's selected items to build the "N selected" title, then rebuilds the menu
     * so the delete icon's tint follows the count.
     */
    public static void updateSelectionTitle(IntruderMainActivity activity) {
        int count = activity.adapter.countSelected();
        activity.toolbar.setTitle(activity.getString(R.string.x_selected, String.valueOf(count)));
        activity.invalidateOptionsMenu();
    }

    /**
     * In selection mode, back only clears the selection and returns false; otherwise it returns
     * true.
     */
    @Override
    public boolean handleBackNavigation() {
        if (isSelectionMode()) {
            resetSelection();
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The first back press leaves selection mode, and a second one closes the screen.
        if (isSelectionMode()) {
            resetSelection();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // When the switch is on, the tap turns it off with no permission check. When it is off,
        // camera permission is needed; without it the request goes out and the result callback
        // does the enabling.
        if (v.getId() == R.id.enable_intruder_layout) {
            if (enableSwitch.isChecked()) {
                enableSwitch.setChecked(false);
                LockConfig.getInstance(this).intruderEnabled = enableSwitch.isChecked();
                LockSharedPrefs.getInstance().putBoolean(this, "enable_intruder", LockConfig.getInstance(this).intruderEnabled);
                trackSwitchClick(enableSwitch.isChecked());
            } else if (CameraPermissionChecker.hasCameraPermission(this)) {
                enableSwitch.setChecked(true);
                LockConfig.getInstance(this).intruderEnabled = enableSwitch.isChecked();
                LockSharedPrefs.getInstance().putBoolean(this, "enable_intruder", LockConfig.getInstance(this).intruderEnabled);
                trackSwitchClick(enableSwitch.isChecked());
                // The first enable ever shows the explanatory dialog and records "seted_intruder",
                // so later enables skip it and post message 3 (rate prompt) after 100 ms instead;
                // closing that dialog also posts message 3.
                if (!LockConfig.getInstance(this).setIntruder) {
                    showIntruderDialog(true);
                    LockConfig instance = LockConfig.getInstance(this);
                    if (!instance.setIntruder) {
                        instance.setIntruder = true;
                        LockSharedPrefs.getInstance().putBoolean(this, "seted_intruder", instance.setIntruder);
                    }
                } else {
                    handler.sendEmptyMessageDelayed(3, 100);
                }
            } else {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 1001);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The signature check runs before any layout is set, so a failed check ends the activity
        // before views exist.
        SignatureChecker.verifySignature(this);
        // Compare part of the app signature with the expected value; a mismatch aborts
        try {
            String signature = IntegrityCheck.getSignature(this).substring(790, 821);
            Intrinsics.checkNotNullExpressionValue(signature, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            Charset charset = Charsets.UTF_8;
            byte[] actual = signature.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(actual, "this as java.lang.String).getBytes(charset)");
            byte[] expected = "17f4798dddd41cc1ece12ffbc3afd17".getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(expected, "this as java.lang.String).getBytes(charset)");
            // The parity of the current time in milliseconds picks the check: even times compare a
            // short leading slice, odd times compare the whole byte arrays.
            if (System.currentTimeMillis() % 2 == 0L) {
                // Only a prefix of random length is compared
                int last = IntegrityCheck.random.nextInt(0, actual.length / 2);
                boolean mismatch = false;
                // Indices 0 through last are compared inclusively, so at least the first byte is
                // checked whenever this branch runs.
                for (int index = 0; index <= last; index++) {
                    if (actual[index] != expected[index]) {
                        mismatch = true;
                        break;
                    }
                }
                if (mismatch) {
                    IntegrityCheck.fail();
                    throw null;
                }
            } else if (!Arrays.equals(expected, actual)) {
                IntegrityCheck.fail();
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            IntegrityCheck.fail();
            throw null;
        }
        setContentView(R.layout.activity_intruder_main);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.intruder_selfie);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // With autoEnable, and the switch still off, message 2 taps the switch row after 500 ms,
        // so enabling goes through onClick's permission path. DelayedStartTask is then skipped.
        boolean isAutoEnable = getIntent().getBooleanExtra("autoEnable", false);
        String param = "1";
        // The analytics value is "1" by default and "2" when opened with isFromAskEnable.
        if (getIntent().getBooleanExtra("isFromAskEnable", false)) {
            param = "2";
        }
        AnalyticsSender.sendGaEvent(this, "inselfie_show", param);
        enableLayout = findViewById(R.id.enable_intruder_layout);
        enableLayout.setOnClickListener(this);
        enableSwitch = findViewById(R.id.enable_sc);
        // The switch follows IntruderManager's actual capture state; a stored flag that says
        // enabled when capture is not is reset to false and saved.
        boolean enabled = IntruderManager.getInstance().isIntruderCaptureEnabled(this);
        enableSwitch.setChecked(enabled);
        if (LockConfig.getInstance(this).intruderEnabled && !enabled) {
            LockConfig.getInstance(this).intruderEnabled = enabled;
            LockSharedPrefs.getInstance().putBoolean(this, "enable_intruder", enabled);
        }
        if (isAutoEnable && !enableSwitch.isChecked()) {
            handler.sendEmptyMessageDelayed(2, 500);
        }
        listView = findViewById(R.id.list_view);
        emptyLayout = findViewById(R.id.empty_layout);
        IntruderManager im = IntruderManager.getInstance();
        // The shared list is created on demand, so photos and the adapter never get null.
        if (im.records == null) {
            im.records = new ArrayList<>();
        }
        photos = im.records;
        boolean noInfoFound = false;
        // A single record without loaded info is enough to start one background IntruderMarkTask,
        // which gets the whole list.
        for (AppLockRecord p : photos) {
            if (!p.infoLoaded) {
                noInfoFound = true;
                break;
            }
        }
        if (noInfoFound) {
            ExecutorHolder.getExecutor().execute(new IntruderMarkTask(IntruderManager.getInstance(), getApplicationContext(), photos));
        }
        updateEmptyState();
        // Two-column photo grid.
        listView.setLayoutManager(new SafeGridLayoutManager(this, 2));
        listView.addItemDecoration(new IntruderItemDecoration(this));
        adapter = new IntruderAdapter(this, photos);
        adapter.selectionListener = new IntruderCallback(this);
        listView.setAdapter(adapter);
        if (!isAutoEnable) {
            ExecutorHolder.mainHandler.postDelayed(new DelayedStartTask(this, 2), 10);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is rebuilt from scratch on each invalidateOptionsMenu. Item id 1 is settings
        // and id 2 is delete; showAsAction 2 is MenuItem.SHOW_AS_ACTION_ALWAYS.
        menu.clear();
        if (mode == MODE_NONE) {
            MenuItem item = menu.add(0, 2, 0, "");
            item.setIcon(R.drawable.ic_delete_rubbish);
            item.setShowAsAction(2);
            // In normal mode, delete is hidden while there are no photos.
            item.setVisible(photos != null && !photos.isEmpty());
            MenuItem item2 = menu.add(0, 1, 0, "");
            item2.setIcon(R.drawable.ic_setting);
            item2.setShowAsAction(2);
        } else {
            MenuItem item3 = menu.add(0, 2, 0, "");
            item3.setIcon(R.drawable.ic_delete_rubbish);
            // In selection mode, the delete icon is tinted white when at least one item is
            // selected and dark accent when none is. This matches onOptionsItemSelected, which
            // ignores delete with nothing selected.
            if (adapter.countSelected() > 0) {
                AppUtils.tintDrawable(this, item3.getIcon(), R.color.white);
            } else {
                AppUtils.tintDrawable(this, item3.getIcon(), R.color.dark_accent_color);
            }
            item3.setShowAsAction(2);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping pending messages keeps a delayed message 1, 2 or 3 from touching views after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        // Failures while releasing memory are ignored, since the screen is already going away.
        try {
            System.gc();
            Glide.get(this).clearMemory();
        } catch (Exception ignored) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent event) {
        // The records may have changed elsewhere, so the grid, empty state and menu are all
        // redrawn.
        adapter.notifyDataSetChanged();
        updateEmptyState();
        invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            int id = item.getItemId();
            // Settings opens the explanatory dialog without the dismiss listener, so no rate
            // prompt follows; it also needs camera permission first.
            if (id == 1) {
                if (CameraPermissionChecker.hasCameraPermission(this)) {
                    showIntruderDialog(false);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 1001);
                }
                return true;
            }
            if (id == 2) {
                // Delete asks for confirmation in normal mode, or in selection mode with at least
                // one item selected; IntruderDeleteCallback handles the answer.
                if (!isSelectionMode() || adapter.countSelected() != 0) {
                    MessageDialog dialog2 = new MessageDialog(this, getString(R.string.delete), getString(R.string.delete_photo_tip), getString(R.string.cancel), getString(R.string.delete));
                    dialog2.tintColor = R.color.fingerprint_error_color;
                    dialog2.listener = new IntruderDeleteCallback(this);
                    dialog2.show();
                    AnalyticsSender.sendGaEvent(this, "inselfie_delete_show", "1");
                }
            }
        }
        // Every item, known or not, is reported as handled by returning true.
        super.onOptionsItemSelected(item);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1001) {
            // An empty result array counts as a denial; Android returns one when the request is
            // interrupted.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // After a denial, a false rationale means the system will not show the prompt
                // again, so the dialog offers to open app settings instead.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) {
                    SelfieDialog dialog2 = new SelfieDialog(this, false);
                    class PermissionCallback implements SelfieDialog.SelfieListener {
                        @Override
                        public void onConfirmClick() {
                            // These flags let onResume finish enabling when the user comes back
                            // with permission granted.
                            IntruderMainActivity.this.waitingForPermission = true;
                            IntruderMainActivity.this.leftForSettings = true;
                            DialogThemer.openAppSettings(IntruderMainActivity.this, 1000, "selravex.applockfinger.fingerprintapplock");
                        }

                        @Override
                        public void onCancel() {
                        }
                    }
                    dialog2.listener = new PermissionCallback();
                    dialog2.show();
                }
            } else {
                enableIntruder();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending enable from the settings trip is finished first. A switch that is on while
        // permission has been revoked is then turned off and saved as false.
        boolean hasPermission = CameraPermissionChecker.hasCameraPermission(this);
        if (waitingForPermission && hasPermission) {
            waitingForPermission = false;
            enableIntruder();
        }
        if (enableSwitch.isChecked() && !hasPermission) {
            LockConfig.getInstance(this).intruderEnabled = false;
            LockSharedPrefs.getInstance().putBoolean(this, "enable_intruder", false);
            enableSwitch.setChecked(false);
        }
        RateUsHelper.showThanksDialog(this);
    }

    public final void trackSwitchClick(boolean isEnabled) {
        AnalyticsSender.sendGaEvent(this, "inselfie_switch_click", isEnabled ? "on" : "off");
    }

    /**
     * Clears every record's selected flag and the adapter's selection mode, then redraws the grid
     * and rebuilds the menu.
     */
    public final void resetSelection() {
        mode = MODE_NONE;
        toolbar.setTitle(R.string.intruder_selfie);
        for (AppLockRecord record : photos) {
            record.selected = false;
        }
        adapter.selectionMode = 0;
        adapter.notifyDataSetChanged();
        invalidateOptionsMenu();
    }

    /**
     * Each call replaces the dialog field with a new dialog. With true (the enabling path),
     * closing it posts message 3 after 100 ms; with false (the settings menu), nothing follows.
     */
    public final void showIntruderDialog(boolean includeDismissListener) {
        dialog = new IntruderChanceDialog(this);

        // Adds nothing to IntruderChanceCallback beyond passing this activity to its constructor.
        class EmptyDialogListener extends IntruderChanceCallback {
            EmptyDialogListener() {
                super(IntruderMainActivity.this);
            }
        }
        dialog.listener = new EmptyDialogListener();

        if (includeDismissListener) {
            class DialogDismissListener implements DialogInterface.OnDismissListener {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    handler.sendEmptyMessageDelayed(3, 100);
                }
            }
            dialog.setOnDismissListener(new DialogDismissListener());
        }

        dialog.show();
    }

    public final boolean isSelectionMode() {
        return mode == 1;
    }

    /**
     * Does the same steps as onClick's permission-granted branch, for enabling that finishes after
     * a permission request.
     */
    public void enableIntruder() {
        enableSwitch.setChecked(true);
        trackSwitchClick(enableSwitch.isChecked());
        LockConfig.getInstance(this).intruderEnabled = enableSwitch.isChecked();
        LockSharedPrefs.getInstance().putBoolean(this, "enable_intruder", enableSwitch.isChecked());
        if (!LockConfig.getInstance(this).setIntruder) {
            showIntruderDialog(true);
            LockConfig instance = LockConfig.getInstance(this);
            if (!instance.setIntruder) {
                instance.setIntruder = true;
                LockSharedPrefs.getInstance().putBoolean(this, "seted_intruder", instance.setIntruder);
            }
        } else {
            handler.sendEmptyMessageDelayed(3, 100);
        }
    }

    /**
     * Null or empty photo lists show the empty layout and hide the grid; otherwise the reverse.
     */
    public final void updateEmptyState() {
        if (photos == null || photos.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    public class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            int i = msg.what;
            if (i == 1) {
                // Message 1 closes the dialog held by PatternViewStyler, confirms with a toast,
                // leaves selection mode and rechecks the empty state.
                PatternViewStyler.getInstance2().dismissDialog();
                ToastUtils.showShortToast(IntruderMainActivity.this, R.string.delete_hint);
                resetSelection();
                updateEmptyState();
            } else if (i != 2) {
                if (i == 3) {
                    IntruderMainActivity activity = IntruderMainActivity.this;
                    // When the helper allows it, the rate dialog is shown, its time is stored, and
                    // the shown count goes up by one in memory and in prefs, for example from 2 to
                    // 3.
                    if (RateUsHelper.shouldShowRateDialog(activity)) {
                        RateUsHelper.showRateDialog(activity);
                        LockSharedPrefs.getInstance().putLong(activity, "show_rate_or_like_time", System.currentTimeMillis());
                        int rateUsCounts = LockConfig.getInstance(activity).rateUsCounts + 1;
                        LockConfig.getInstance(activity).rateUsCounts = rateUsCounts;
                        LockSharedPrefs.getInstance().putInt(activity, "show_rate_us_counts", rateUsCounts, false);
                    }
                }
            } else {
                // Replays a user tap, so onClick runs its full permission and enabling logic.
                enableLayout.performClick();
            }
        }
    }
}
