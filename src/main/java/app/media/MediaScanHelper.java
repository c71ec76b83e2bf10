/*
 * Asks the system media scanner to index a list of paths, building a MIME-type array whose entries
 * line up with the paths by index. No completion listener is given, so callers are not told when
 * scanning ends.
 */
package app.media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.List;

/**
 * 媒体文件扫描工具类
 * 负责通知媒体库更新新文件
 */
public class MediaScanHelper {

    /**
     * 扫描媒体文件
     * 通知媒体库扫描指定的文件列表
     *
     * @param context 应用上下文
     * @param paths 需要扫描的文件路径列表
     */
    public static void scanMediaFiles(Context context, List<String> paths) {
        // 将路径转换为数组
        String[] pathsArray = paths.toArray(new String[paths.size()]);

        // 获取 MIME 类型数组
        String[] mimeTypes = new String[paths.size()];
        for (int i = 0; i < paths.size(); i++) {
            if (new File(paths.get(i)).isDirectory()) {
                // Directories get the wildcard type. Files get a type looked up from their
                // extension, which is null when the extension has no mapping.
                mimeTypes[i] = "*/*";
            } else {
                // 文件处理
                String path = paths.get(i);
                try {
                    String extension = MimeTypeMap.getFileExtensionFromUrl(path);
                    mimeTypes[i] = (extension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) : null);
                } catch (RuntimeException e) {
                    // A runtime failure during the lookup falls back to the JPEG type.
                    mimeTypes[i] = "image/jpeg";
                } catch (Exception e) {
                    mimeTypes[i] = null;
                }
            }
        }

        // 调用 MediaScannerConnection.scanFile
        MediaScannerConnection.scanFile(context, pathsArray, mimeTypes, null);
    }
}
