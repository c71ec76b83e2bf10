/*
 * Opens the first selected file of a PrivateFileListFragment's folder with the external launcher.
 * It looks up the first key of AlbumHelper.pathCache among the folder's files. If a match is found
 * and it is not of type 1, a FileLaunchRequest is started off the main thread.
 */
package app.folderpicker;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.settings.MediaTypes;
import app.backup.AlbumHelper;
import app.backup.MediaFile;
import def.search.StringSearch;
import def.toast.FileLaunchRequest;

import java.util.ArrayList;

/**
 * 打开文件
 */
public class OpenFileTask implements Runnable {
    public final PrivateFileListFragment fragment;
    public final String path;
    public final String originalPath;

    public OpenFileTask(PrivateFileListFragment fragment, String path, String originalPath) {
        this.fragment = fragment;
        this.path = path;
        this.originalPath = originalPath;
    }

    @Override
    public void run() {
        // A missing or empty file list stops the task here, before the selection is read.
        if (fragment.folder == null || fragment.folder.files == null || fragment.folder.files.isEmpty()) return;

        ArrayList mediaFilePathList = new ArrayList<>(AlbumHelper.pathCache.keySet());

        MediaFile mediaFile = null;
        for (MediaFile file : fragment.folder.files) {
            if (TextUtils.equals((CharSequence) mediaFilePathList.get(0), file.path)) {
                mediaFile = file;
                break;
            }
        }

        if (mediaFile == null || mediaFile.type == 1) return;

        FragmentActivity activity = fragment.getActivity();
        String filePathReplace = StringSearch.stripPrefix(path, "file://");

        FileLaunchRequest request = new FileLaunchRequest(activity, filePathReplace, "selravex.applockfinger.fingerprintapplock", originalPath, false);
        MediaTypes.runOffMainThread(request);
    }

}
