/*
 * Handles a feedback submission. It shows a progress dialog and builds a plain-text body: the
 * selected feedback types, the user's message, then the app version, device brand and model, OS
 * release, screen size and density, locale and time zone. It then collects the crash log, when
 * present, and the attachments. A FeedbackTask gets these with a fresh zip path, the dialog, a
 * fixed address, the subject and a callback, and runs on a shared three-thread executor.
 */
package app.ui.screens;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import cylalin.activity.KAA;

import com.zennolix.common.activity.FeedbackActivity;

import app.analytics.LogUtil;
import app.util2.LoadParams;
import app.reason.ReasonType;
import def.callback.FeedbackCallback;
import app.feedback.FeedbackTask;
import app.feedback.AppVersionInfo;
import def.kc.Logger;
import app.dispatch.DispatchCallback;
import app.dialog.confirm.ProgressDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.Executors;

import selravex.applockfinger.fingerprintapplock.R;

public class FeedbackActivityCallback implements FeedbackCallback {
    public final FeedbackActivity activity;

    public FeedbackActivityCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    public void onSubmit(String message, List<ReasonType> list, List<String> attachments, int appConfigMinVersionCode) {
        String versionProperty;
        FeedbackActivity feedbackActivity = this.activity;
        int i = FeedbackActivity.DEFAULT_FROM_WHERE;
        Objects.requireNonNull(feedbackActivity);
        // The dialog is shown here and handed to the task, which runs after this method returns.
        ProgressDialog progressDialog = new ProgressDialog(feedbackActivity, null, false);

        String string = feedbackActivity.getString(R.string.feedback);

        String logPath = KAA.h(new StringBuilder().append(LogUtil.getLogDir(feedbackActivity)), File.separator, "crash.log");

        DispatchCallback callback = new DispatchCallback(feedbackActivity, 1);
        progressDialog.show();
        StringBuilder sb = new StringBuilder();
        sb.append(feedbackActivity.getString(R.string.fb_type));
        sb.append(":");
        StringBuilder builder = new StringBuilder();
        // Only selected reasons are written. The separator depends on each reason's position in
        // the whole list, not among the selected ones.
        if (list != null) {
            for (int i2 = 0; i2 < list.size(); i2++) {
                if (list.get(i2).selected) {
                    builder.append(list.get(i2).content);
                    if (i2 != list.size() - 1) {
                        builder.append(", ");
                    }
                }
            }
        }
        sb.append(builder.toString());
        sb.append("\n");
        sb.append(message);
        sb.append("\n\n");
        sb.append("(App v");

        String versionName = "";

        StringBuilder stringBuilder = new StringBuilder();

        // The version text is cached in a static and built at most once. If the package lookup
        // fails, it stays null and the next submit tries again.
        if (AppVersionInfo.versionString == null) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = feedbackActivity.getPackageManager().getPackageInfo(feedbackActivity.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (packageInfo != null) {
                versionProperty = "";

                // For example, versionName "1.2", versionCode 12 and a config version of "b3"
                // format to "1.2(12)b3". With no config file, the last part is empty.
                Object[] formatArgs = new Object[3];
                formatArgs[0] = packageInfo.versionName;
                formatArgs[1] = packageInfo.versionCode;

                try {
                    Properties properties = new Properties();
                    try {
                        // A missing asset is only printed, and the version part then stays empty.
                        properties.load(feedbackActivity.getAssets().open("config.properties"));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (properties.containsKey("version")) {
                        versionProperty = properties.getProperty("version");
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                formatArgs[2] = versionProperty;
                AppVersionInfo.versionString = String.format("%s(%s)%s", formatArgs);
            }
        }
        stringBuilder.append(AppVersionInfo.versionString);
        // With no config code (-1 or less), versionName is appended, and it is still empty at this
        // point.
        stringBuilder.append(appConfigMinVersionCode > -1 ? LoadParams.concat("_", appConfigMinVersionCode) : versionName);
        sb.append(stringBuilder.toString());
        sb.append(", Brand ");

        String brand = Build.MANUFACTURER;
        // When the manufacturer reads "unknown", the brand is used instead. It is lowercased with
        // the English locale, and a null brand leaves the empty string.
        if ("unknown".equals(brand)) {
            brand = Build.BRAND;
        }
        if (brand != null) {
            versionName = brand.toLowerCase(Locale.ENGLISH);
        }
        sb.append(versionName);
        sb.append(", Model ");
        sb.append(Build.MODEL);
        sb.append(", OS v");
        sb.append(Build.VERSION.RELEASE);
        sb.append(", Screen ");
        sb.append(feedbackActivity.getResources().getDisplayMetrics().widthPixels);
        sb.append("x");
        sb.append(feedbackActivity.getResources().getDisplayMetrics().heightPixels);
        sb.append(", ");
        sb.append(feedbackActivity.getResources().getDisplayMetrics().densityDpi);
        sb.append("Dpi");
        sb.append(", ");
        Locale locale = feedbackActivity.getResources().getConfiguration().locale;
        sb.append(locale.getLanguage());
        // The country part is added only when the locale has one.
        if (!TextUtils.isEmpty(locale.getCountry())) {
            sb.append(" _ ");
            sb.append(locale.getCountry());
        }
        sb.append(", ");
        // Short time zone name, without daylight saving.
        sb.append(TimeZone.getDefault().getDisplayName(false, 0));
        sb.append(")");
        String body = sb.toString();

        String zipPath = KAA.h(new StringBuilder().append(feedbackActivity.getFilesDir().getAbsolutePath()), File.separator, "data.zip");
        File file = new File(zipPath);
        // Any earlier zip is deleted first, so the task writes a new archive at the same path.
        if (file.exists()) {
            file.delete();
        }
        ArrayList files = new ArrayList();
        // The crash log is listed first, and only when the file exists; attachments follow.
        if (!TextUtils.isEmpty(logPath) && new File(logPath).exists()) {
            files.add(logPath);
        }
        if (attachments != null && !attachments.isEmpty()) {
            files.addAll(attachments);
        }

        String optEmail = "support@feedback.example";

        Logger logger = Logger.instance();
        FeedbackTask task = new FeedbackTask(files, zipPath, feedbackActivity, progressDialog, optEmail, string, body, logPath, true, callback);

        Objects.requireNonNull(logger);
        // The executor is created lazily and kept in a static, so every later submission shares
        // the same three threads.
        if (Logger.executor == null) {
            Logger.executor = Executors.newFixedThreadPool(3);
        }

        Logger.executor.execute(task);
    }
}
