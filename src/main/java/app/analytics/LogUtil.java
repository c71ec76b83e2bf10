/*
 * Writes log messages through the XLog library to a single file, crash.log, under the app's files
 * directory, setting the logger up lazily on the first write. Most public entry points route to
 * logWithTag with either a given context or AppApplication.appContext; logWithTag skips null
 * contexts and empty messages and prefixes each line with a timestamp. recordLog also passes the
 * message to ErrorReporter. The writing methods are static synchronized, so they share the class
 * lock and run one at a time.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;

import cylalin.activity.CommonUtils;

import app.application.AppApplication;
import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.PatternFlattener;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy2;
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy;
import com.elvishew.xlog.printer.file.naming.FileNameGenerator;
import def.report.ErrorReporter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtil {

    /**
     * Set by the first initLogger call, so XLog.init runs only once per process.
     */
    public static boolean initialized;
    /**
     * Absolute path of the log folder, cached by the first getLogDir call.
     */
    public static String logDir;

    public static synchronized void recordLog(String msg) {
        logDefault(msg);
        ErrorReporter.getInstance().report(msg);
    }

    public static String getLogDir(Context context) {
        if (TextUtils.isEmpty(logDir)) {
            // Builds the path filesDir/log; mkdirs also creates any missing parent folders.
            File file = new File(CommonUtils.appendAll(new StringBuilder().append(context.getFilesDir().getAbsolutePath()), File.separator, "log"));
            if (!file.exists()) {
                file.mkdirs();
                if (!file.isDirectory()) {
                    file.mkdirs();
                }
            }
            logDir = file.getAbsolutePath();
        }
        return logDir;
    }

    public static void initLogger(Context context) {
        if (!initialized) {
            LogConfiguration config = new LogConfiguration.Builder().tag("i").build();
            FilePrinter filePrinter = new FilePrinter.Builder(getLogDir(context))
                    .fileNameGenerator(new FileNameGenerator() {
                        @Override
                        public boolean isFileNameChangeable() {
                            return false;
                        }

                        @Override
                        public String generateFileName(int logLevel, long timestamp) {
                            return "crash.log";
                        }
                    })
                    .cleanStrategy(new FileLastModifiedCleanStrategy(604800000L))
                    .flattener(new PatternFlattener("{m}"))
                    .backupStrategy(new FileSizeBackupStrategy2(1048576L, 1))
                    .build();
            XLog.init(config, filePrinter);
        }
        initialized = true;
    }

    public static synchronized void logMessage(Context context, String message) {
        logWithTag(context, "ZuoMu", message);
    }

    public static synchronized void logWithTag(Context context, String tag, String msg) {
        try {
            if (context == null) {
                return;
            }
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            initLogger(context);
            // A new SimpleDateFormat is built on each call, producing lines of the form
            // "yyyy-MM-dd HH:mm:ss.SSS: message".
            XLog.i(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(new Date(System.currentTimeMillis())) + ": " + msg);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public static synchronized void logDefault(String message) {
        // If AppApplication.appContext is still null, logWithTag returns without writing anything.
        logWithTag(AppApplication.appContext, "ZuoMu", message);
    }

    public static synchronized void logTagged(String tag, String message) {
        logWithTag(AppApplication.appContext, tag, message);
    }

    public static synchronized void logShort(String message) {
        logSilently("ZuoMu", message);
    }

    public static synchronized void logSilently(String tag, String message) {
        Context c = AppApplication.appContext;
    }

    public static synchronized void info(String message) {
        logDefault(message);
    }

    public static synchronized void logWithContext(Context context, String message) {
        logMessage(context, message);
    }

    public static synchronized void log(String message) {
        logDefault(message);
    }

    public static synchronized void debug(String message) {
        logDefault(message);
    }
}
