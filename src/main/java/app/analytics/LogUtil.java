package app.analytics;

import android.content.Context;
import android.text.TextUtils;

import cylalin.activity.CommonUtils;

import app.application.AppApplication;
import def.appender.LogAppender;
import def.cleaner.LogFileCleaner;
import def.comparator.NaturalOrderComparator;
import def.database.AppDatabase;
import def.fileappender.FileLogAppender;
import app.junk.ad.FileSizeCalculator;
import def.format.DefaultFormatter;
import def.formatter.FileNameFormatter;
import def.interceptor.DefaultInterceptor;
import def.logdefaults.DefaultLogConfigs;
import def.logdefaults.LogErrorReporter;
import def.logger.Logger;
import def.logging.LogConfig;
import def.logging.LogManager;
import def.logging.XLogHolder;
import def.naming.AdPlacement;
import def.naming.FileNameStrategy;
import def.printer.LogPrinterChain;
import def.report.ErrorReporter;
import def.retention.DefaultRetention;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LogUtil {

    public static boolean initialized;
    public static String logDir;

    public static synchronized void recordLog(String msg) {
        logDefault(msg);
        ErrorReporter.getInstance().report(msg);
    }

    /**
     * Resolves "<filesDir>/log" once and caches it in the static field, so later calls ignore
     * their context. The second mkdirs() retries if the first did not leave a directory.
     */
    public static String getLogDir(Context context) {
        if (TextUtils.isEmpty(logDir)) {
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
        // The flag makes later calls no-ops. The flag is set after setup, so an exception during
        // setup lets the next call try again.
        if (!initialized) {
            LogConfig.LogConfigBuilder mBuilder = new LogConfig.LogConfigBuilder();
            mBuilder.tag = "i";
            if (mBuilder.database == null) {
                Map defaultMap = DefaultLogConfigs.defaults;
                mBuilder.database = new AppDatabase();
            }
            if (mBuilder.interceptor == null) {
                Map defaultMap = DefaultLogConfigs.defaults;
                mBuilder.interceptor = new DefaultInterceptor();
            }
            if (mBuilder.formatter == null) {
                Map defaultMap = DefaultLogConfigs.defaults;
                mBuilder.formatter = new DefaultFormatter();
            }
            if (mBuilder.logger == null) {
                Map defaultMap = DefaultLogConfigs.defaults;
                mBuilder.logger = new Logger();
            }
            if (mBuilder.comparator == null) {
                Map defaultMap = DefaultLogConfigs.defaults;
                mBuilder.comparator = new NaturalOrderComparator();
            }
            if (mBuilder.retention == null) {
                Map defaultMap = DefaultLogConfigs.defaults;
                mBuilder.retention = new DefaultRetention();
            }
            if (mBuilder.configs == null) {
                mBuilder.configs = new HashMap<>(DefaultLogConfigs.defaults);
            }
            LogConfig config = new LogConfig(mBuilder);

            FileLogAppender.FileLogAppenderBuilder builder = new FileLogAppender.FileLogAppenderBuilder(getLogDir(context));

            // Every record goes to a single file named "crash.log", with no daily rolling.
            builder.nameStrategy = new FileNameStrategy() {
                @Override
                public boolean isDailyRoll() {
                    return false;
                }

                @Override
                public String generateName(int size, long timestamp) {
                    return "crash.log";
                }
            };
            builder.cleaner = new AppDatabase(604800000L);
            builder.nameFormatter = new FileNameFormatter("{m}");
            if (builder.nameStrategy == null) {
                Map defaultMap = DefaultLogConfigs.defaults;
                builder.nameStrategy = new AdPlacement("log", 0);
            }
            // Only fields still unset after the assignments above receive defaults here.
            if (builder.sizeCalculator == null) {
                Map defaultMap = DefaultLogConfigs.defaults;
                builder.sizeCalculator = new FileSizeCalculator(1048576L);
            }
            if (builder.cleaner == null) {
                Map defaultMap = DefaultLogConfigs.defaults;
                builder.cleaner = new LogFileCleaner();
            }

            LogAppender[] appenders = new LogAppender[]{new FileLogAppender(builder)};
            // An earlier initialisation is reported, but the holder is still replaced below.
            if (LogManager.initialized) {
                LogErrorReporter.instance.report("XLog is already initialized, do not initialize again");
            }
            LogManager.initialized = true;
            LogPrinterChain chain = new LogPrinterChain(appenders);
            LogManager.logger = new XLogHolder(config, chain);
        }
        initialized = true;
    }

    public static synchronized void logMessage(Context context, String message) {
        logWithTag(context, "ZuoMu", message);
    }

    /**
     * A null context or an empty message is ignored. Each message is prefixed with a timestamp
     * such as "yyyy-MM-dd HH:mm:ss.SSS: ". Locale.ENGLISH keeps the digits ASCII on every device
     * locale. Exceptions and Errors are printed, never thrown, so logging cannot crash a caller.
     */
    public static synchronized void logWithTag(Context context, String tag, String msg) {
        try {
            if (context == null) {
                return;
            }
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            initLogger(context);
            LogManager.print(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(new Date(System.currentTimeMillis())) + ": " + msg);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the application context, so it works before any activity exists; a null appContext
     * drops the message.
     */
    public static synchronized void logDefault(String message) {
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

}
