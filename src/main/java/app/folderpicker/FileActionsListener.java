/*
 * Handles the two buttons of the delete confirmation MessageDialog for a PrivateFileListFragment.
 * The cancel button moves the selected files to the recycle bin, and the confirm button deletes
 * them permanently; each first logs an analytics event. The selection comes from the keys of
 * AlbumHelper.pathCache. Deletion runs through a FileDeleteTask whose DeleteCallback ends in
 * DeleteCompleteTask, while the recycle move runs a MultiActionRunnable that reports to
 * RecycleMoveListener.
 */
package app.folderpicker;

import app.analytics.AnalyticsSender;
import app.analytics.LogUtil;
import app.backup.AlbumHelper;
import app.backup.MediaFile;
import app.backup.PrivateFileStore;
import app.dialog.confirm.MessageDialog;
import app.dispatch.MultiActionRunnable;
import app.media.CrashLogger;
import app.media.FileDeleteTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import selravex.applockfinger.fingerprintapplock.R;

public class FileActionsListener implements MessageDialog.ResultListener {

    public final PrivateFileListFragment fragment;

    public FileActionsListener(PrivateFileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancelClick() {
        AnalyticsSender.sendGaEvent(fragment.getContext(), "file_torecycle_click", "");
        doMoveToRecycle();
    }

    @Override
    public void onConfirmClick() {
        AnalyticsSender.sendGaEvent(fragment.getContext(), "file_delete_click", "");
        doDelete();
    }

    @Override
    public void onDismiss() {

    }

    /**
     * 删除
     */
    private void doDelete() {
        if (!fragment.isAttachedAndNotFinishing()) {
            return;
        }

        if (AlbumHelper.pathCache == null) {
            return;
        }

        // Copying the keys gives the delete task and its callback a list that later changes to
        // pathCache do not affect.
        final List<String> selectedFiles = new ArrayList<>(AlbumHelper.pathCache.keySet());
        LogUtil.logDefault("VideoFileListFragment-doDelete: " + selectedFiles.size());

        DeleteCompleteTask deleteComplete = new DeleteCompleteTask(fragment);
        LogUtil.logDefault("VideoFileListFragment-doDelete： " + selectedFiles.size());

        // The task is kept in listViewHelper so that DeleteCallback can reach it on cancel and
        // clear it on success or failure.
        fragment.listViewHelper = new FileDeleteTask(fragment.getActivity(), selectedFiles, new DeleteCallback(fragment, selectedFiles, deleteComplete));
        fragment.listViewHelper.deleteFiles(true);

        CrashLogger.appendCrashLog(fragment.getContext(), "私密中删除文件");
    }

    /**
     * 回收站
     */
    private void doMoveToRecycle() {
        // The selected files leave the folder list at once, before the move runs, and each one is
        // tagged with the folder's title in its folder field.
        if (!AlbumHelper.pathCache.isEmpty()) {
            List<MediaFile> files = new ArrayList<>();
            if (fragment.folder != null && fragment.folder.files != null) {
                int numPhotos = 0, numVideos = 0;
                for (Iterator<MediaFile> iterator = fragment.folder.files.iterator(); iterator.hasNext(); ) {
                    MediaFile fli = iterator.next();
                    if (AlbumHelper.pathCache.containsKey(fli.path)) {
                        if (fli.isVideo()) {
                            numVideos++;
                        } else {
                            numPhotos++;
                        }
                        iterator.remove();
                        fli.folder = fragment.folder.title;
                        files.add(fli);
                    }
                }
                // Photos lower photoCount and videos lower videoCount. For example, removing 2 photos and
                // 1 video gives photoCount -2 and videoCount -1.
                fragment.folder.photoCount -= numPhotos;
                fragment.folder.videoCount -= numVideos;
            }
            fragment.exitSelectionMode();

            // Progress starts only when at least one selected path matched a file of this folder,
            // and its total is the number of matched files.
            if (!files.isEmpty()) {
                LogUtil.logDefault("VideoFileListFragment-doMoveToRecycle： " + files.size());
                fragment.startProgress(R.string.moving, files.size());
                RecycleMoveListener moved = new RecycleMoveListener(fragment);
                PrivateFileStore.executor.execute(new MultiActionRunnable(files, moved, 13));
            }
        }

    }

}
