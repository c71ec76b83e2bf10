/*
 * Shows how much space the app's cache and data take and lets the user clear the cache or reset
 * all app data. onCreate first runs two signature checks. It then either hands off to another
 * launcher activity or binds the two rows and starts CacheSizeLoader on a background executor. The
 * loader stores cacheSize and dataSize and posts message 2, so StorageHandler updates the rows on
 * the main thread. Confirming the reset dialog clears the cache, stops the lock service if it is
 * running, may change launcher shortcuts, and posts message 1, which wipes all user data after
 * resetDelaySeconds.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import applock.lockapps.fingerprint.password.locker.R;
import applock.lockapps.fingerprint.password.locker.service.LockService;

import app.ui.screens.BaseActivity;
import androidx.core.app.ActivityCompat;
import app.dialog.security.VaultUninstallDialog;
import app.lock.support.LauncherShortcutManager;
import app.lock.support.LockServiceController;
import def.model.FakeIconItem;
import app.dialog.confirm.BaseBottomSheetDialog;
import def.signature.SignatureChecker;
import def.system.AppRuntime;
import kotlin.text.Charsets;
import app.media.ToastUtils;
import app.analytics.AnalyticsSender;
import app.analytics.AppUtils;
import app.analytics.ExecutorHolder;
import app.application.AppApplication;
import app.analytics.LockConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Random;

public class ManageSpaceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Data row; StorageHandler enables it only while dataSize is above zero, and the reset
     * listener disables it.
     */
    public View clearDataLayout;

    public TextView clearDataValue;

    /**
     * Cache row; clearCache disables and dims it once the cache is deleted.
     */
    public View clearCacheLayout;

    public TextView clearCacheValue;

    /**
     * Seconds between confirming the reset and the wipe; the default 3 delays message 1 by 3000
     * ms.
     */
    public int resetDelaySeconds = 3;

    /**
     * Bytes under the parent of the files directory. CacheSizeLoader writes it on a background
     * thread, the main thread reads it, and the reset sets it to 0.
     */
    public long dataSize;

    /**
     * Internal cache size plus external cache size when external storage is mounted; clearCache
     * sets it to 0.
     */
    public long cacheSize;

    /**
     * Bound to the main looper, so messages posted from the background loader and the delayed
     * reset run on the UI thread.
     */
    public Handler messageHandler = new StorageHandler(Looper.getMainLooper());

    /**
     * Starting value for the write counter in FakeFileWriter.
     */
    public static final int zero;

    static {
        zero = 0;
    }

    @Override
    public void onClick(View v) {
        // The data row only opens a confirmation dialog, and the reset happens in
        // ResetDialogListener.onBottomClick; the cache row deletes at once with no confirmation,
        // then shows a toast.
        switch (v.getId()) {
            case R.id.clear_data_layout:
                VaultUninstallDialog dialog = new VaultUninstallDialog(this, 0);
                dialog.listener = new ResetDialogListener();
                dialog.show();
                AnalyticsSender.sendGaEvent(this, "manage_space_dad_show", "");
                break;
            case R.id.clear_cache_layout:
                clearCache();
                ToastUtils.showToastMessage(this, getString(R.string.delete_hint), false, false);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tamper check: compare a slice of the signature with the expected value,
        // either partially (up to a random index) or completely
        long modulus;
        try {
            // Takes a 31-character slice, the same length as the expected string; a signature too
            // short for the slice makes substring throw, which the catch below turns into a
            // failure.
            String signature = SignatureChecker.getSignature(this).substring(841, 872);
            Charset charset = Charsets.UTF_8;
            byte[] actual = signature.getBytes(charset);
            byte[] expected = "6e2cc8042228ebba16ade4c6e2c21b1".getBytes(charset);
            long currentTimeMillis = System.currentTimeMillis();
            modulus = 2;
            int index = 0;
            // On even millisecond timestamps only indices 0 through a random limit are compared;
            // on odd ones the whole arrays must match. For example, a limit of 4 compares bytes 0
            // to 4 and stops at index 5.
            if (currentTimeMillis % modulus == 0L) {
                int limit = SignatureChecker.random.nextInt(0, actual.length / 2);
                int result;
                while (true) {
                    if (index > limit) {
                        result = 134217728;
                        break;
                    }
                    if (actual[index] != expected[index]) {
                        result = 16;
                        break;
                    }
                    index++;
                }
                // Only the past-the-limit exit sets result to the same constant it is XORed with,
                // giving zero; a byte mismatch sets 16, so the XOR is nonzero and the check fails.
                if ((result ^ 0x8000000) != 0) {
                    SignatureChecker.fail();
                    throw null;
                }
            } else if (!Arrays.equals(expected, actual)) {
                SignatureChecker.fail();
                throw null;
            }
        } catch (Exception e) {
            // Any exception in the check, including the substring bounds error, also ends in fail.
            e.printStackTrace();
            SignatureChecker.fail();
            throw null;
        }
        try {
            // Same scheme with AppRuntime and a different slice. It reuses modulus but reads the
            // clock again, so the two checks can take different branches.
            String signature = AppRuntime.getSignature(this).substring(892, 923);
            Charset charset = Charsets.UTF_8;
            byte[] actual = signature.getBytes(charset);
            byte[] expected = "681356f512d14c665275bca7aae2718".getBytes(charset);
            if (System.currentTimeMillis() % modulus == 0L) {
                int limit = AppRuntime.random.nextInt(0, actual.length / 2);
                int index = 0;
                int result;
                while (true) {
                    if (index > limit) {
                        result = 134217728;
                        break;
                    }
                    if (actual[index] != expected[index]) {
                        result = 16;
                        break;
                    }
                    index++;
                }
                if ((result ^ 0x8000000) != 0) {
                    AppRuntime.fail();
                    throw null;
                }
            } else if (!Arrays.equals(expected, actual)) {
                AppRuntime.fail();
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppRuntime.fail();
            throw null;
        }

        setContentView(R.layout.activity_manage_space);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name_short);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Without extra_manage_space set to true, no UI is shown: the writer is queued, the
        // launcher activity of the fixed package is started with the extra set, and this activity
        // finishes. The return skips all view binding below.
        if (!getIntent().getBooleanExtra("extra_manage_space", false)) {
            ExecutorHolder.getExecutor().execute(new FakeFileWriter(this));
            Intent intentHome = new Intent(Intent.ACTION_MAIN);
            intentHome.addCategory(Intent.CATEGORY_LAUNCHER);
            intentHome.setPackage("selravex.applockfinger.fingerprintapplock");
            intentHome.putExtra("extra_manage_space", true);
            startActivity(intentHome);
            ActivityCompat.finishAfterTransition(this);
            return;
        }

        clearDataLayout = findViewById(R.id.clear_data_layout);
        clearDataValue = findViewById(R.id.clear_data_value);
        clearDataLayout.setOnClickListener(this);

        clearCacheLayout = findViewById(R.id.clear_cache_layout);
        clearCacheValue = findViewById(R.id.clear_cache_value);
        clearCacheLayout.setOnClickListener(this);

        // Sizes are measured off the main thread; the rows show their values once message 2
        // arrives.
        CacheSizeLoader runnable = new CacheSizeLoader();
        ExecutorHolder.getExecutor().execute(runnable);

        AnalyticsSender.sendGaEvent(this, "manage_space_show", "");
    }

    /**
     * Static and field-free, so the queued task keeps no reference to the activity; the
     * constructor ignores its argument.
     */
    private static class FakeFileWriter implements Runnable {
        public FakeFileWriter(ManageSpaceActivity activity) {
        }

        @Override
        public void run() {
            Context context = AppApplication.appContext;
            String filePath = context.getCacheDir().getAbsolutePath() + File.separator + "fakeFile";
            File targetFile = new File(filePath);
            // A file that already has content is left alone, so repeated launches do not rewrite
            // it.
            if (targetFile.exists() && targetFile.length() > 0) {
                return;
            }
            FileOutputStream fos = null;
            try {
                // The content is written a random number of times from 4 to 7; for example, index
                // 2 picks 6 copies.
                int[] repeatCounts = {4, 5, 6, 7};
                int randomIndex = new Random().nextInt(4);
                int factor = repeatCounts[randomIndex];
                // If the asset cannot be opened or read, content stays empty and an empty file is
                // written, so the next run passes the length check and writes again.
                String content = "";
                try {
                    InputStream input = context.getResources().getAssets().open("permission");
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    try {
                        int read;
                        // Copies the asset in 1024-byte chunks until read returns -1.
                        while ((read = input.read(buffer)) != -1) {
                            output.write(buffer, 0, read);
                        }
                        output.close();
                        input.close();
                    } catch (IOException ignored) {
                    }
                    content = output.toString();
                } catch (Exception ignored) {
                }

                byte[] contentBytes = content.getBytes();
                fos = new FileOutputStream(targetFile);
                int idx = zero;
                // idx starts at zero and is incremented before each write, so exactly factor
                // copies are written.
                while (idx < factor) {
                    idx++;
                    fos.write(contentBytes);
                }
            } catch (Throwable th1) {
                th1.printStackTrace();
            } finally {
                // The stream is closed in finally even when a write throws.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public class StorageHandler extends Handler {
        public StorageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message 1 wipes all user data of the app through ActivityManager; message 2
            // refreshes both rows from the stored sizes.
            switch (msg.what) {
                case 1:
                    ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                    if (activityManager != null) {
                        activityManager.clearApplicationUserData();
                    }
                    break;
                case 2:
                    clearCacheLayout.setEnabled(cacheSize > 0);
                    updateCacheText();
                    clearDataLayout.setEnabled(dataSize > 0);
                    updateDataText();
                    break;
            }
        }
    }

    private class CacheSizeLoader implements Runnable {
        @Override
        public void run() {
            // getExternalCacheDir is only added when storage is mounted, because it can return
            // null otherwise.
            long size = app.database.AppUtils.directorySize(getCacheDir());
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                size += app.database.AppUtils.directorySize(getExternalCacheDir());
            }
            cacheSize = size;

            // The parent of the files directory is the app's data directory, so dataSize also
            // includes the cache.
            File dir = getFilesDir().getParentFile();
            long alldata = app.database.AppUtils.directorySize(dir);
            String path = dir.getAbsolutePath();
            dataSize = alldata;
            messageHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Only the bottom button acts; the other three callbacks do nothing.
     */
    private class ResetDialogListener implements BaseBottomSheetDialog.DialogCallback {
        @Override
        public void onBottomClick() {
            // The cache is cleared and both rows are disabled first, so the user cannot trigger
            // them again during the delay before the wipe.
            clearCache();
            clearDataLayout.setEnabled(false);
            clearCacheLayout.setEnabled(false);

            boolean lockServiceRunning = AppUtils.isServiceRunning(ManageSpaceActivity.this, LockService.class.getName());

            // The lock service is stopped only if it is found running, and before data is wiped.
            if (lockServiceRunning) {
                LockServiceController lockServiceController = LockServiceController.getInstance();
                lockServiceController.stopService(ManageSpaceActivity.this, true);
            }

            // Restore the launcher icons when a disguise is configured
            LauncherShortcutManager shortcutManager = LauncherShortcutManager.getInstance();
            // Only when a disguise label is set: shortcuts in group 1 are enabled and every other
            // shortcut is disabled.
            if (!TextUtils.isEmpty(LockConfig.getInstance(ManageSpaceActivity.this).fakeIconLabel)) {
                for (FakeIconItem item : shortcutManager.getItems(ManageSpaceActivity.this)) {
                    if (item.group == 1) {
                        shortcutManager.setShortcutEnabled(ManageSpaceActivity.this, item, true);
                        continue;
                    }
                    shortcutManager.setShortcutEnabled(ManageSpaceActivity.this, item, false);
                }
            }
            // The data row shows zero at once, although the actual wipe comes later with message
            // 1.
            dataSize = 0;
            updateDataText();

            ToastUtils.showToastMessage(ManageSpaceActivity.this, getString(R.string.reset_in_x,
                    getResources().getString(R.string.app_name_short)), false, false);

            // With the default delay of 3, message 1 fires after 3000 ms.
            messageHandler.sendEmptyMessageDelayed(1, resetDelaySeconds * 1000L);

            AnalyticsSender.sendGaEvent(ManageSpaceActivity.this, "manage_space_dad_ok", "");
        }

        @Override
        public void onTopClick() {
        }

        @Override
        public void onCloseClick() {
        }

        @Override
        public void onTipClick() {
        }
    }

    /**
     * Deletes only the internal cache directory, then disables the cache row and dims it to 0.3
     * alpha. Both the cache row click and the reset listener call it.
     */
    public final void clearCache() {
        File cacheDir = getCacheDir();
        if (cacheDir != null && cacheDir.exists()) {
            String path = cacheDir.getAbsolutePath();
            app.database.AppUtils.deleteFileOrDirectory(path);
        }

        clearCacheLayout.setEnabled(false);
        clearCacheLayout.setAlpha(0.3f);

        AnalyticsSender.sendGaEvent(this, "manage_space_clear_cache", "");

        cacheSize = 0;
        updateCacheText();
    }

    public final void updateCacheText() {
        // formatFileSize turns the byte count into a localized size string, which is then placed
        // in the cache label format.
        String cacheLabel = Formatter.formatFileSize(this, cacheSize);
        clearCacheValue.setText(getString(R.string.cache_x, cacheLabel));
    }

    public final void updateDataText() {
        String dataLabel = Formatter.formatFileSize(this, dataSize);
        clearDataValue.setText(getString(R.string.data_x, dataLabel));
    }
}
