/*
 * Uncaught-exception handler that swallows camera-related crashes on other threads after logging
 * and reporting them, and passes every other crash to the previously installed handler.
 */
package app.ui.text;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.analytics.AnalyticsSender;
import app.analytics.LogUtil;
import app.crash.ErrorReporter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public Thread.UncaughtExceptionHandler defaultHandler;
    public Context context;
    public long mainThreadId;

    public CrashHandler(Context crashApp) {
        this.context = crashApp;
        // The previous default is captured at construction, so this must be built before being
        // installed as the default handler.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.mainThreadId = Thread.currentThread().getId();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Crashes on the constructing thread, and null throwables, skip straight to the default
        // handler.
        if (throwable != null && thread.getId() != this.mainThreadId) {
            synchronized (LogUtil.class) {
                LogUtil.logMessage(this.context, Log.getStackTraceString(throwable));
            }
            String reasonMsg = Log.getStackTraceString(throwable);
            boolean isMatched = false;
            if (!TextUtils.isEmpty(reasonMsg) && reasonMsg.contains("android.hardware.Camera")) {
                isMatched = true;
            }

            // Example: a worker-thread trace containing "Fail to connect to camera service" sends
            // camera_exception and camera_connect_exception, then returns without calling the
            // default handler.
            if (isMatched) {
                LogUtil.logMessage(this.context, "CrashHandler, isMatched:" + isMatched);
                ErrorReporter.getInstance().recordException(throwable);
                AnalyticsSender.sendGaEvent(context, "camera_exception", "");
                if (TextUtils.isEmpty(reasonMsg) || !reasonMsg.contains("Fail to connect to camera service")) {
                    return;
                }

                AnalyticsSender.sendGaEvent(context, "camera_connect_exception", "");
                return;
            }
        }

        this.defaultHandler.uncaughtException(thread, throwable);
    }
}
