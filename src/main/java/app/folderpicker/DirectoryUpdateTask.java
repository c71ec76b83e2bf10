/*
 * Runnable whose behaviour depends on which constructor built it. The (fragment, list) form sets
 * taskType 0 and passes the list to the fragment's setupAdapter with an empty string and true. The
 * (list, fragment) form sets taskType 1: when the list is empty it prepares the loading animation
 * and hides the empty label and grid, then it starts a ScanDirectoriesTask off the main thread.
 * Each fragment view is read from a field, and reading one that is still unset throws.
 */
package app.folderpicker;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import app.settings.MediaTypes;

import java.util.ArrayList;

import selravex.applockfinger.fingerprintapplock.R;

public final class DirectoryUpdateTask implements Runnable {
    // 0: show the sorted directories, 1: rescan the directories in the background
    public final int taskType;
    public final FolderPickerFragment fragment;
    public final ArrayList items;

    /**
     * Argument order selects the task: fragment first gives taskType 0, list first gives taskType
     * 1.
     */
    public DirectoryUpdateTask(FolderPickerFragment fragment, ArrayList arrayList) {
        this.taskType = 0;
        this.fragment = fragment;
        this.items = arrayList;
    }

    @Override
    public final void run() {
        switch(this.taskType) {
            case 0:
            ArrayList items = this.items;
            FolderPickerFragment owner = this.fragment;
            int dirsInSlot = FolderPickerFragment.DIRS_PER_PAGE;
            Intrinsics.checkNotNullParameter(owner, "this$0");
            Intrinsics.checkNotNullParameter(items, "$sortDirs");

            owner.setupAdapter(items, "", true);
                break;
            default:
            ArrayList subDirs = this.items;
            FolderPickerFragment fragment = this.fragment;
            Intrinsics.checkNotNullParameter(subDirs, "$it");
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            // When the list already has entries the views stay as they are, and the background
            // scan below starts either way.
            if (subDirs.size() <= 0) {
                // nothing to show yet: set up the loading animation and hide the list views
                if (fragment.lottieLoader == null) {
                    View root = fragment.rootView;
                    if (root == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rootView");
                        throw null;
                    }
                    fragment.lottieLoader = root.findViewById(R.id.loading_view_lottie);
                    if (fragment.lottieLoader != null) {
                        fragment.lottieLoader.setScale(0.35f);
                    }
                }
                View view2 = fragment.emptyTextLabel;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("directories_empty_text_label");
                    throw null;
                }
                view2.setVisibility(View.GONE);
                View view3 = fragment.directoriesGrid;
                if (view3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("directories_grid");
                    throw null;
                }
                view3.setVisibility(View.GONE);
            }
            MediaTypes.runOffMainThread(new ScanDirectoriesTask(fragment, subDirs));
        }
    }

    public DirectoryUpdateTask(ArrayList source, FolderPickerFragment owner) {
        this.taskType = 1;
        this.items = source;
        this.fragment = owner;
    }

}
