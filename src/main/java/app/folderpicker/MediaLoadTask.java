/*
 * Runnable that writes a directory's current fields back to the directory table, then loads its
 * cached media through a DirectoryMergeFunction built from the given list and fragment, and
 * finally inserts that list into the media table. The fragment's ctx is read again before each
 * database step and throws if unset.
 */
package app.folderpicker;

import android.content.Context;

import app.directory.DatabaseManager;
import kotlin.jvm.internal.Intrinsics;
import def.model.Directory;

import java.util.ArrayList;

public final class MediaLoadTask implements Runnable {
    public final FolderPickerFragment fragment;
    public final Directory directory;
    public final ArrayList mediaList;

    public MediaLoadTask(FolderPickerFragment fragment, Directory dir, boolean skipCache, boolean updateCache, ArrayList mediaList) {
        this.fragment = fragment;
        this.directory = dir;
        this.mediaList = mediaList;
    }

    @Override
    public final void run() {
        FolderPickerFragment fragment = this.fragment;
        Directory directory = this.directory;

        int dirsInSlot = FolderPickerFragment.DIRS_PER_PAGE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(directory, "$directory");

        ArrayList temp = this.mediaList;
        Intrinsics.checkNotNullParameter(temp, "$curMediaList");
        Context context = fragment.ctx;

        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ctx");
            throw null;
        }
        // a failed directory update must not stop the media reload below
        try {
            DatabaseManager.getDirectoryDao(context).updateDirectory(directory.path, directory.name, directory.thumbnail, directory.mediaCount, directory.lastModified, directory.dateTaken, directory.size, directory.mediaTypes, directory.sortValue);
        } catch (Exception e3) {
        }
        context = fragment.ctx;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ctx");
            throw null;
        }
        // This runs after the directory update whether or not that update threw, and the merge
        // function receives the same list that insertAll stores next.
        DatabaseManager.getCachedMedia(context, directory.path, false, false, false, new DirectoryMergeFunction(temp, fragment));
        context = fragment.ctx;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ctx");
            throw null;
        }
        // Stores the list as it stands once getCachedMedia has returned.
        DatabaseManager.getMediaDao(context).insertAll(temp);
    }
}
