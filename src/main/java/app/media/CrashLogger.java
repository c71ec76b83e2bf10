/*
 * Appends timestamped text to a crash.log file in the directory from StorageDirs.getLogDir,
 * keeping the file from growing past roughly ten megabytes. appendCrashLog is the entry point. It
 * gets the file through getCrashLogFile, which first calls ensureLogSize to empty an oversized
 * log. It then writes a line break, a formatNow timestamp, an arrow and the text. Calls made on
 * the main looper are moved onto the shared executor so the file I/O runs off the UI thread, while
 * calls from any other thread write inline.
 */
package app.media;

import android.content.Context;
import android.os.Looper;
import android.text.format.Time;

import cylalin.activity.KAA;

import app.analytics.ExecutorHolder;
import def.report.ErrorReporter;
import def.storage.StorageDirs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CrashLogger {
    // ==================== 崩溃日志 ====================
    public static File getCrashLogFile(Context context) {
        // Stays null if ensureLogSize throws, because the exception skips the assignment below,
        // and callers then get null back.
        File logFile = null;
        try {
            ensureLogSize(context);
            logFile = new File(StorageDirs.getLogDir(context) + "/" + "crash.log");
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logFile;
    }

    public static String formatNow() {
        Time time = new Time();
        time.setToNow();
        // Time.month counts from zero, hence the +1. No field is zero-padded, so minute 7 prints
        // as 7, not 07.
        return time.year + "-" + (time.month + 1) + "-" + time.monthDay + " " + time.hour + ":" + time.minute + ":" + time.second;
    }

    // 确保日志文件大小在预期范围内
    public static void ensureLogSize(Context context) throws IOException {
        File file = new File(StorageDirs.getLogDir(context) + "/crash.log");
        if (file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            int size = fis.available();
            double fileSize = size / 1024.0;
            fis.close();
            // size is in bytes from available(), so the threshold is 10000 KB. A 10,300,000-byte
            // file is about 10,058.6 KB, so it is emptied by the delete-and-recreate below.
            if (fileSize > 10000.0) {
                file.delete();
                file.createNewFile();
            }
        } else {
            file.createNewFile();
        }
    }

    public static synchronized void appendCrashLog(final Context context, final String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ExecutorHolder.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        File logFile = getCrashLogFile(context);
                        String timeStamp = "\r\n" + formatNow() + "-->";
                        FileOutputStream fos = new FileOutputStream(logFile, true);
                        fos.write(timeStamp.getBytes());
                        fos.write(text.getBytes());
                        fos.flush();
                        fos.close();
                    } catch (Exception e) {
                        KAA.i(e, e);
                    }
                }
            });
        } else {
            try {
                File logFile = getCrashLogFile(context);
                String timeStamp = "\r\n" + formatNow() + "-->";
                FileOutputStream fos = new FileOutputStream(logFile, true);
                fos.write(timeStamp.getBytes());
                fos.write(text.getBytes());
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                ErrorReporter.getInstance().report(e);
            }
        }
    }
}
