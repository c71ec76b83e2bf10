/*
 * Defers one of many unrelated actions behind a single Runnable. The constructor stores a target
 * object and an int selector, and run() casts the target to the class that selector expects and
 * performs that one action. Nothing checks the pairing, so a wrong object for a type fails with
 * ClassCastException when the runnable executes, not when it is built. Selectors 0 to 20 each have
 * their own case, and every other value, negative ones included, falls to the folder-picker
 * default. The longest case drives splash startup: window setup, a readiness check, a free-space
 * check, permission setup and the choice of the next screen.
 */
package cylalin.appcompat.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import applock.lockapps.fingerprint.password.locker.activity.InitLockPasswordActivity;
import applock.lockapps.fingerprint.password.locker.activity.LockAppActivity;
import applock.lockapps.fingerprint.password.locker.activity.SplashActivity;
import applock.lockapps.fingerprint.password.locker.activity.WelcomeActivity;
import applock.lockapps.fingerprint.password.locker.base.LockApplication;
import applock.lockapps.fingerprint.password.locker.service.LockService;
import applock.lockapps.fingerprint.password.locker.view.LockAppWindow;

import com.inmobi.media.AIMIC;
import com.inmobi.media.AOMIC;
import com.inmobi.media.AVMIC;
import com.inmobi.media.BLMIC$BB1$AB2;
import com.inmobi.media.CXMIC;
import com.inmobi.media.DHMIC;
import com.inmobi.media.M1MIC;
import com.inmobi.media.NMIC;
import com.my.target.H7TMC;
import com.my.target.N9TMC;

import def.appcontext.AppContextHolder;
import def.clicks.CancelClickListener;
import app.store.MarketLinkListener;
import app.analytics.AnalyticsSender;
import app.analytics.LocaleHelper;
import app.analytics.LockConfig;
import app.analytics.LockPrefs;
import app.analytics.LogUtil;
import app.analytics.ScreenHelper;
import def.data.LoggingDatabase;
import def.data.LoggingStatement;
import def.data.PermissionLogger;
import app.dialog.security.LowMemoryDialog;
import def.directory.DirectoryListener;
import app.transport.events.CallbackAdapter;
import app.transport.events.EventDispatcher;
import kotlin.jvm.functions.Function0;
import app.backup.AlbumHelper;
import app.backup.PrivateFileStore;
import kotlin.jvm.internal.Intrinsics;
import app.util3.Utils;
import app.lockservice.LockOverlayTask;
import app.lock.support.LauncherShortcutManager;
import app.lock.support.LockServiceController;
import app.lock.support.PatternViewStyler;
import app.model.MediaItem;
import app.permission.PermissionManager;
import app.permission.PermissionPrefs;
import app.folderpicker.FolderPickerFragment;
import def.scroll.ScrollableView;
import app.mireria.SplashStartRunnable;

import dev.in.decode.Decoder;

import java.io.File;
import java.util.Collections;
import java.util.Objects;
import java.util.Timer;

import selravex.applockfinger.fingerprintapplock.R;

public final class MultiTaskRunnable implements Runnable {
    /**
     * Target object of the action. It is typed only as Object, and its real class is decided by
     * type; both are fixed at construction.
     */
    public final Object domain;
    public final int type;

    public MultiTaskRunnable(Object domain, int type) {
        this.type = type;
        this.domain = domain;
    }

    @Override
    public final void run() {
        int currentType = this.type;
        int flag = 1;
        switch (currentType) {
            case 0:
                ((PopupController) this.domain).show(false);
                return;
            // "input_method" is the Context.INPUT_METHOD_SERVICE key. Flags 0 asks for the
            // keyboard without SHOW_IMPLICIT or SHOW_FORCED.
            case 1:
                View view = (View) this.domain;
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                return;
            // Reports the start of an exclusive transaction to the database's query callback with
            // no arguments. Case 3 feeds the same kind of callback with a statement's SQL and
            // bound arguments.
            case 2:
                ((LoggingDatabase) this.domain).callback.onQuery("BEGIN EXCLUSIVE TRANSACTION", Collections.emptyList());
                return;
            case 3:
                LoggingStatement loggingStatement = (LoggingStatement) this.domain;
                loggingStatement.callback.onQuery(loggingStatement.sql, loggingStatement.bindArgs);
                return;
            case 4:
                // Splash startup. Every later step runs only if Decoder.loaded is true and the
                // free-space check passes, and the next screen depends on the user's setup state.
                SplashActivity splashActivity = (SplashActivity) this.domain;
                SplashActivity splashActivity2 = (SplashActivity) this.domain;
                boolean loadSoResult = false;
                int defaultFlag = SplashActivity.DEFAULT_FLAG;
                // Passing the flag as both value and mask changes only that bit.
                splashActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // Window attribute changes are wrapped, so an exception here is only printed and
                // startup continues.
                try {
                    // layoutInDisplayCutoutMode exists only from API 28.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        WindowManager.LayoutParams attributes = splashActivity2.getWindow().getAttributes();
                        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                        splashActivity2.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        splashActivity2.getWindow().setAttributes(attributes);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ScreenHelper.getInstance().setNavigationBarColor(splashActivity2, R.color.theme_default_color);
                // When Decoder.loaded is false, the event is logged and a dialog shows the
                // reinstall message. Because setCancelable(false) is set, back presses and outside
                // taps do not close it. That leaves OK, which hands the store page to
                // MarketLinkListener, and Cancel.
                boolean hasSoFile = Decoder.loaded;
                if (hasSoFile) {
                    loadSoResult = true;
                } else {
                    Utils.logSelectContent(splashActivity2.getApplicationContext(), "load zoe error", splashActivity2.getPackageName());
                    AlertDialog.Builder builder = new AlertDialog.Builder(splashActivity2);
                    builder.setMessage(R.string.reinstall_tip);
                    builder.setPositiveButton(R.string.action_ok, new MarketLinkListener("https://play.google.com/store/apps/details?id=selravex.applockfinger.fingerprintapplock", splashActivity2));
                    builder.setNegativeButton(R.string.action_cancel, new CancelClickListener());
                    builder.setCancelable(false);
                    builder.show();
                }
                // After a failed check only an analytics event is sent; no next screen is opened,
                // and the splash stays open under the dialog.
                if (!loadSoResult) {
                    AnalyticsSender.sendGaEvent(splashActivity2, "Splash", "load so failed");
                } else {
                    // Starts at 1 MB, so a failed or zero reading still counts as a small positive
                    // size. With the default 100 MB minimum, such a reading shows the low-memory
                    // dialog.
                    float availMemSize = 1.0f;
                    try {
                        File dataDirectory = Environment.getDataDirectory();
                        StatFs statFs = new StatFs(dataDirectory.getPath());
                        long blockSize = statFs.getBlockSizeLong();
                        // Blocks times block size is computed in long before the float divisions.
                        // Example: 51,200 available blocks of 4,096 bytes are 209,715,200 bytes,
                        // which is 200.0 MB.
                        float fAvailableSize = statFs.getAvailableBlocksLong() * blockSize / 1024.0f / 1024.0f;
                        // A negative result falls back to StatFs.getFreeBytes; a zero result keeps
                        // the 1 MB start value.
                        if (fAvailableSize < 0.0f) {
                            fAvailableSize = statFs.getFreeBytes() / 1024.0f / 1024.0f;
                        }
                        if (fAvailableSize > 0.0f) {
                            availMemSize = fAvailableSize;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // Truncates toward zero, so 199.9 MB becomes 199 before it is compared with
                    // the minimum.
                    int availableMb = (int) availMemSize;
                    // Minimum free megabytes, with 100 passed as the fallback. Example: 80
                    // available against 100 shows the dialog with "80M" and "100M", and startup
                    // stops there.
                    int minRequiredMb = LockPrefs.getIntPrefNonNegative(splashActivity2, "min_req_data_mem", 100);
                    if (availableMb < minRequiredMb) {
                        new LowMemoryDialog(splashActivity2, availableMb + "M", minRequiredMb + "M").show();
                        AnalyticsSender.sendGaEvent(splashActivity2, "low_memory", "" + availableMb);
                    } else {
                        PermissionManager permissionManager = PermissionManager.getInstance();
                        final Context applicationContext = splashActivity2.getApplicationContext();
                        final String languageCode = LocaleHelper.getLanguageCode(splashActivity2);
                        Objects.requireNonNull(permissionManager);

                        // Compare the stored OS language with the current one
                        PermissionPrefs permissionPrefs = PermissionPrefs.getInstance();
                        Objects.requireNonNull(permissionPrefs);
                        // Stays "" when the key is absent or reading throws, so any non-empty
                        // current language code then counts as a change.
                        String stored = "";
                        try {
                            stored = permissionPrefs.getPrefs(applicationContext).getString("LangOs", "");
                        } catch (Exception ignored) {}

                        String currentStored = permissionManager.getLocaleCode(applicationContext);
                boolean changed = !TextUtils.equals(stored, currentStored);
                // A changed code is stored at once, so the next launch compares against this one.
                if(changed) {
                    PermissionPrefs.getInstance().putString(applicationContext, "LangOs", currentStored);
                }
                permissionManager.logDebug("initPermission, isLongOsChanged:" + changed);

                PermissionLogger logger = permissionManager.logger;
                if (logger != null) {
                    Context lockAppContext = LockApplication.appContext;
                }

                // Permission setup runs on a new thread when the language changed or when
                // usageAccessItem or overlayItem is still null. When none of these holds, nothing
                // is started.
                if (!changed && permissionManager.usageAccessItem != null && permissionManager.overlayItem != null) {
                    if(logger != null) {
                        Context lockAppContext = LockApplication.appContext;
                    }
                } else {
                    // Permissions not set or language changed, initialize permissions
                    new Thread(new M1MIC(permissionManager, applicationContext, changed, languageCode)).start();
                }
                        // A screen width of 0 marks display metrics as never loaded, so they are
                        // read from this activity.
                        ScreenHelper screenHelper = PatternViewStyler.getInstance2();
                        if (screenHelper.screenWidth == 0) {
                            screenHelper.loadDisplayMetrics(splashActivity2);
                        }
                        LockConfig.getInstance(splashActivity2).loadAppList(splashActivity2.getApplicationContext());
                        // Checks run in order. A new user goes to the welcome screen even without
                        // a password. A returning user without a password goes to password setup.
                        // Only a returning user with a password reaches the remaining branches.
                        // Each branch that opens a screen finishes the splash.
                        if (LockConfig.getInstance(splashActivity2).isNewUser) {
                            splashActivity2.startActivity(new Intent(splashActivity2, WelcomeActivity.class));
                            splashActivity2.finish();
                        } else if (!LockConfig.getInstance(splashActivity2).hasPassword) {
                            Intent intent2 = new Intent(splashActivity2, InitLockPasswordActivity.class);
                            intent2.putExtra("is_init_new_user", true);
                            splashActivity2.startActivity(intent2);
                            splashActivity2.finish();
                        } else {
                            // A launch carrying extra_manage_space as true skips the icon and
                            // service steps and goes straight to LockAppActivity with that flag.
                            boolean booleanExtra = splashActivity2.getIntent().getBooleanExtra("extra_manage_space", false);
                            if (booleanExtra) {
                                LockAppActivity.launchSelf(splashActivity2, booleanExtra);
                                splashActivity2.finish();
                            } else {
                                Objects.requireNonNull(LauncherShortcutManager.getInstance());
                                // Any fakeIconLabel other than "" makes the iv_luncher image take
                                // the icon resource that LauncherShortcutManager returns. Layouts
                                // without that view are skipped by the null check.
                                if (!TextUtils.equals("", LockConfig.getInstance(splashActivity2).fakeIconLabel)) {
                                    ImageView imageView = (ImageView) splashActivity2.findViewById(R.id.iv_luncher);
                                    if (imageView != null) {
                                        imageView.setImageResource(LauncherShortcutManager.getInstance().getIconResource(splashActivity2));
                                    }
                                }
                                boolean enableStartService = LockServiceController.getInstance().hasOverlayPermission(splashActivity2);
                                LogUtil.logDefault("SplashActivity isEnableStartService:" + enableStartService);
                                // Without overlay permission, or with the lock service already
                                // running, splash ads start at once. Otherwise the service is
                                // started asynchronously, and SplashStartRunnable is posted on
                                // content_layout to run 1,000 ms later instead of starting ads
                                // here.
                                if (enableStartService) {
                                    if (LockServiceController.getInstance().isLockServiceRunning(splashActivity2)) {
                                        splashActivity2.initSplashAds();
                                    } else {
                                        LockServiceController.getInstance().startLockServiceAsync(splashActivity2.getApplicationContext(), false, "SplashActivity");
                                        splashActivity2.findViewById(R.id.content_layout).postDelayed(new SplashStartRunnable(splashActivity2), 1000L);
                                    }
                                } else {
                                    splashActivity2.initSplashAds();
                                }
                            }
                        }
                    }
                }
                return;
            case 5:
                // Both locals refer to the same LockService. stopTimer runs while timer and
                // timerTask still hold the previous pair. Then a new LockTimerTask is scheduled on
                // a new Timer to run at once and every 200 ms, which is five times a second.
                LockService lockService = ((LockOverlayTask) this.domain).service;
                LockService lockService2 = ((LockOverlayTask) this.domain).service;
                int serviceState = LockService.serviceState;
                lockService.stopTimer();
                lockService2.timerTask = lockService2.new LockTimerTask();
                lockService2.timer = new Timer();
                lockService2.timer.schedule(lockService2.timerTask, 0L, 200L);
                LogUtil.logDefault("startTimer");
                return;
            case 6:
                int failCount;
                // Records an intruder prompt only when all of these hold: setIntruder is off, the
                // window has failed at least once and at least intruder_ask_limit times (3 by
                // default), and fewer than 2 prompts were asked. Example: 3 failures with the
                // default limit and askIntruderCount 1 records a prompt; 2 failures do not.
                if (!LockConfig.getInstance(((LockAppWindow) this.domain).context).setIntruder && (failCount = ((LockAppWindow) this.domain).failCount) > 0 && failCount >= LockPrefs.getIntPrefNonNegative(((LockAppWindow) this.domain).context, "intruder_ask_limit", 3) && LockConfig.getInstance(((LockAppWindow) this.domain).context).askIntruderCount < 2) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(((LockAppWindow) this.domain).packageName);
                    sb.append(":");
                    sb.append(((LockAppWindow) this.domain).appName);
                    sb.append(":");
                    sb.append(System.currentTimeMillis());
                    // The detail format is packageName:appName:milliseconds, built from the
                    // window's fields and the current time.
                    LockConfig.getInstance(((LockAppWindow) this.domain).context).setAskIntruderDetail(((LockAppWindow) this.domain).context, sb.toString());
                }
                return;
            case 7:
                ScrollableView scrollableView = (ScrollableView) this.domain;
                PointF pointF = ScrollableView.ZERO_POINT;
                Intrinsics.checkNotNullParameter(scrollableView, "this$0");
                // onScrollFinished fires only once the scroller reports finished; a run during an
                // ongoing scroll does nothing.
                if (scrollableView.scroller.isFinished()) {
                    scrollableView.onScrollFinished();
                }
                return;
            case 8:
                EventDispatcher eventDispatcher = (EventDispatcher) this.domain;
                // The callback is not run directly; a CallbackAdapter built with argument 0 is
                // posted to the dispatcher's clock.
                eventDispatcher.clock.post(new CallbackAdapter(eventDispatcher, 0));
                return;
            case 9:
                // Cases 9 to 17 each pass the target to one method of its own class; the cast is
                // the only check made here.
                AIMIC.b0((AIMIC) this.domain);
                return;
            case 10:
                AOMIC.A((AOMIC) this.domain);
                return;
            case 11:
                AVMIC.r((AVMIC) this.domain);
                return;
            case 12:
                BLMIC$BB1$AB2.b((WebView) this.domain);
                return;
            case 13:
                CXMIC.g((CXMIC) this.domain);
                return;
            case 14:
                DHMIC.b((DHMIC) this.domain);
                return;
            case 15:
                NMIC.j((NMIC) this.domain);
                return;
            case 16:
                H7TMC.a((H7TMC) this.domain);
                return;
            case 17:
                ((N9TMC) this.domain).b();
                return;
            case 18:
                Function0 action = (Function0) this.domain;
                // A null action is skipped, while cases that dereference their target throw on
                // null.
                if (action != null) {
                    action.invoke();
                    return;
                }
                return;
            case 19:
                MediaItem mediaItem = (MediaItem) this.domain;
                int selectedCount = AlbumHelper.selectedCount;
                Context context = AppContextHolder.AppHolder.getContext();
                // Stamps lastAccess with the current time in milliseconds and saves the item
                // through a PrivateFileStore opened on the holder's application context. A null
                // item saves nothing.
                PrivateFileStore db = new PrivateFileStore(context);
                if (mediaItem != null) {
                    mediaItem.lastAccess = System.currentTimeMillis();
                    db.saveFile(mediaItem);
                }
                return;
            case 20:
                DirectoryListener mediaDirectoryListener = (DirectoryListener) this.domain;
                int currentSelectedCount = AlbumHelper.selectedCount;
                // Signals an update to the listener; UiTaskRunnable's default case sends
                // onComplete to the same listener type.
                mediaDirectoryListener.onUpdate();
                return;
            default:
                // Every selector outside 0 to 20, negative values included, lands here and hides
                // the folder picker's loading view.
                FolderPickerFragment folderPickerFragment = (FolderPickerFragment) this.domain;
                int none = FolderPickerFragment.NONE;
                Intrinsics.checkNotNullParameter(folderPickerFragment, "this$0");
                View loadingView = folderPickerFragment.loadingView;
                if (loadingView == null) {
                    // Throws UninitializedPropertyAccessException when loadingView was never set;
                    // the throw null after it is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("loading_view");
                    throw null;
                }
                // flag is 1, so the view is hidden only when it is currently visible.
                if ((loadingView.getVisibility() != View.VISIBLE ? 0 : flag) != 0) {
                    View loadingView2 = folderPickerFragment.loadingView;
                    if (loadingView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("loading_view");
                        throw null;
                    }
                    // GONE also removes the view from layout, unlike INVISIBLE.
                    loadingView2.setVisibility(View.GONE);
                }
                return;
        }
    }
}
