/*
 * An abstract base for video-grid selection listeners; it keeps the owning file-list fragment for
 * subclasses to use.
 */
package app.gallery.adapters;

import app.folderpicker.PrivateFileListFragment;

/** An album contents grid's selection listener that also knows its fragment (the grid opens the viewer from it). */
public abstract class FragmentSelectionListener implements VideoGridAdapter.VideoSelectionListener {
    public final PrivateFileListFragment fragment;

    public FragmentSelectionListener(PrivateFileListFragment fragment) {
        this.fragment = fragment;
    }
}
