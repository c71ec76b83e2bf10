/*
 * Deletes and locates files on removable storage where plain File calls fail, by going through a
 * document tree the user has granted. deleteFile tries File.delete first and falls back to
 * getDocumentFile. getDocumentFile picks the granted tree URI and turns the target's absolute path
 * into a path relative to the storage root. It then walks that path from the tree root one segment
 * at a time through findChild, optionally creating missing folders or the final file.
 */
package app.media;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.HashSet;
import java.util.List;

/**
 * SD卡文件操作工具类
 * 通过文档树授权来操作SD卡上的文件
 */
public class SdCardFileUtils {

    /** SD卡文件是否删除成功 */
    public static boolean deleteFile(Context context, File file) {
        boolean success = file.delete();
        if (!success){
            // A failed delete still counts as success when the file no longer exists afterwards.
            success = !file.exists();
        }

        // SD卡文件处理
        if (!success) {
            DocumentFile df = getDocumentFile(context, file, false, false);
            if (df != null) {
                try {
                    // A SecurityException from the document provider leaves success false.
                    success = df.delete();
                } catch (SecurityException e) {
                    // 无权限时视为删除失败
                }
            } else {
                success = false;
            }
        }

        return success;
    }

    /** SD卡获取文档对象 */
    public static DocumentFile getDocumentFile(Context context, final File target, boolean isDirectory, boolean createDirectories) {
        // The saved "sdTreeUri" preference takes priority. Without it, the first persisted URI
        // permission is used, whichever tree that grants.
        String sdCardTreeUri = PreferenceManager.getDefaultSharedPreferences(context).getString("sdTreeUri", null);

        Uri treeUri = null;
        if (sdCardTreeUri == null) {
            final List<UriPermission> uriPermissions = context.getContentResolver().getPersistedUriPermissions();
            if (!uriPermissions.isEmpty()) {
                treeUri = uriPermissions.get(0).getUri();
            }
        } else {
            treeUri = Uri.parse(sdCardTreeUri);
        }

        if (treeUri == null) {
            return null;
        }

        final Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri));
        DocumentFile document = DocumentFile.fromTreeUri(context, documentUri);
        String sdCardPath = PreferenceManager.getDefaultSharedPreferences(context).getString("sdCardPath", null);
        String externalFilePath = null;
        if (sdCardPath != null) {
            // 方法一：直接计算相对路径
            if (target.getPath().indexOf(sdCardPath) != -1) {
                // With sdCardPath "/storage/sd" and target "/storage/sd/DCIM/a.jpg", this leaves
                // "/DCIM/a.jpg". That is later trimmed to "DCIM/a.jpg" and split into DCIM and
                // a.jpg.
                externalFilePath = target.getAbsolutePath().substring(sdCardPath.length());
            }
        } else {
            // 方法二：根据系统分配的外存路径解析，同时支持多块SD卡的情况
            HashSet<File> fileList = new HashSet<>();
            File[]externalDirs = context.getExternalFilesDirs("external");
            for (File dir : externalDirs) {
                if (dir != null) {
                    // Each app-specific external directory sits under "<root>/Android/data", so
                    // cutting the path there recovers each volume's root. For example,
                    // "/storage/sd/Android/data/pkg/files/external" gives "/storage/sd", and the
                    // HashSet drops repeats.
                    int lastDataDirIdx = dir.getAbsolutePath().lastIndexOf("/Android/data");
                    if (lastDataDirIdx >= 0) {
                        fileList.add(new File(dir.getAbsolutePath().substring(0, lastDataDirIdx)));
                    }
                }
            }
            // When several roots match the target, the last one iterated decides the relative
            // path.
            for (File file : fileList) {
                if (file != null && target.getPath().indexOf(file.getPath()) != -1) {
                    externalFilePath = target.getAbsolutePath().substring(file.getPath().length());
                }
            }
        }
        if (externalFilePath == null) {
            // 路径不正确
            target.getPath();
            return null;
        }
        if (externalFilePath.startsWith(File.separator)) {
            externalFilePath = externalFilePath.substring(1);
        }
        String[] parts = externalFilePath.split("/");
        // Segments before the last are folders. A missing one is created only when
        // createDirectories is set; otherwise the walk returns null.
        for (int i = 0; i < parts.length; i++) {
            DocumentFile nextDocument = findChild(document, parts[i]);
            if (nextDocument == null) {
                if (i < parts.length - 1) {
                    if (createDirectories) {
                        nextDocument = document.createDirectory(parts[i]);
                    } else {
                        return null;
                    }
                } else {
                    // For the last segment, isDirectory creates a folder. Otherwise a missing file
                    // is created with MIME type "image" only when createDirectories is set.
                    if (isDirectory) {
                        nextDocument = document.createDirectory(parts[i]);
                    } else if (createDirectories) {
                        String mimeType;
                        try {
                            mimeType = "image";
                            nextDocument = document.createFile(mimeType, parts[i]);
                        } catch (Exception e) {
                            continue;
                        }
                    }else {
                        return null;
                    }
                }
            }
            document = nextDocument;
        }
        return document;
    }

    /** 查找子文件 */
    public static DocumentFile findChild(DocumentFile document, String target) {
        if (target == null || document == null) {
            return null;
        }
        // 标准操作
        DocumentFile found = document.findFile(target);
        // The exact-name lookup runs first. On a miss, every child is listed and compared ignoring
        // case.
        if (found != null) {
            return found;
        }
        // 忽略大小写
        DocumentFile[] files = document.listFiles();
        if (files != null) {
            for (DocumentFile file : files) {
                if (file == null) {
                    continue;
                }
                String filename = file.getName();
                if (target.equalsIgnoreCase(filename)) {
                    return file;
                }
            }
        }
        return null;
    }
}
