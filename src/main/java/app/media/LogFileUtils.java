/*
 * Static helpers for external storage: picking a root folder, extracting a file extension from a
 * path, and appending tagged lines to a text log in a fixed folder on external storage.
 */
package app.media;

import android.os.Environment;

import cylalin.activity.KAA;

import def.compat.AndroidVersion;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * 日志文件工具类
 * 负责日志写入、获取文件扩展名等操作
 */
public class LogFileUtils {

    // ==================== 外部存储 ====================

    /**
     * 获取图片存储根目录
     * 满足版本条件时用公共 Pictures 目录，否则用外部存储根目录
     *
     * @return 图片存储根目录
     */
    public static String getStorageRoot() {
        String hnRoot;
        // When AndroidVersion.isAtLeastQ() is true, the public Pictures directory is returned
        // instead of the storage root.
        if (AndroidVersion.isAtLeastQ())  {
            hnRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        } else {
            hnRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return hnRoot;
    }

    // ==================== 文件扩展名 ====================

    /**
     * 获取文件扩展名
     *
     * @param path 文件路径
     * @return 文件扩展名
     */
    public static String getFileExtension(String path) {
        if (path != null) {
            int dot = path.lastIndexOf('.');
            if ((dot >-1) && (dot < (path.length() - 1))) {
                // 点号在最后一个目录分隔符之后，且不是最后一个字符
                int sep = path.lastIndexOf('/');
                // The dot must come after the last '/', so a dot in a folder name is not taken.
                // "a/b.jpg" gives "jpg", while "dir.x/file" and "file." give an empty string.
                if (dot > sep && (dot + 1) < path.length()) {
                    return path.substring(dot + 1);
                }
            }
        }
        return "";
    }

    // ==================== 日志写入 ====================

    /**
     * 追加日志记录
     *
     * @param tag 日志标签
     * @param text 日志内容
     */
    public static void appendLog(String tag, String text) {
        File file = null;

        // 创建日志目录
        try {
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "SelraVexMai" + "/");
            if (!dir.exists()) {
                dir.mkdir();
            }
        } catch (Exception e) {
            KAA.i(e, e);
        }

        // 创建日志文件
        try {
            String fileNameSuffix = "maidian";
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "SelraVexMai/" + fileNameSuffix + ".txt");
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            KAA.i(e, e);
        }

        // Each entry is one line of the form "tag: text", ended by CRLF.
        final String logText = tag + ": " + text + "\r\n";

        try {
            // Checked again because either creation step above may have failed. This retry creates
            // the full parent chain with mkdirs.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Mode "rwd" makes each write of file content go synchronously to the device, and
            // seeking to the current length makes the write an append.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            raf.seek(file.length());
            raf.write(logText.getBytes());
            raf.close();
        } catch (Exception e) {
            KAA.i(e, e);
        }
    }
}
