/*
 * Starts the unhide load for a list of files when run as a Kotlin Function0. It builds a fresh
 * FileListPresenter on the fragment and hands it a FolderUnhideTask that knows how many files were
 * requested.
 */
package app.folderpicker;

import kotlin.jvm.functions.Function0;
import app.backup.FileListPresenter;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FolderLoadTask implements Function0 {
    public final ArrayList files;
    public final PrivateFolderListFragment fragment;

    public FolderLoadTask(PrivateFolderListFragment privateFolderListFragment, ArrayList arrayList) {
        this.fragment = privateFolderListFragment;
        this.files = arrayList;
    }

    @Override
    public Object invoke() {
        if (this.fragment.isAttachedAndNotFinishing()) {
            Map<String, String> params = new TreeMap<>();
            params.put("fileCount", String.valueOf(this.fragment.selectedIds.size()));
            PrivateFolderListFragment fragment = this.fragment;
            ArrayList arrayList = this.files;
            Objects.requireNonNull(fragment);
            int size = arrayList.size();
            // Stored on the fragment so FolderUnhideTask can reach it: onNameReady calls
            // ensureLoader on it, while onError and onFilesReady set it back to null.
            fragment.folderOperator = new FileListPresenter(-1L, "");
            fragment.folderOperator.load(arrayList, new FolderUnhideTask(fragment, size));
        }
        // Always null; the result of the load arrives only through the FolderUnhideTask callbacks.
        return null;
    }
}
