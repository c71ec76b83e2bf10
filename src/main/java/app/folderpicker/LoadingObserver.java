/*
 * Reloads the folders of a PrivateFolderListFragment with refreshFolders(true) on each change of
 * the observed value, whatever that value is.
 */
package app.folderpicker;

import androidx.lifecycle.Observer;

public final class LoadingObserver implements Observer {
    public final PrivateFolderListFragment fragment;

    public LoadingObserver(PrivateFolderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        fragment.refreshFolders(true);
    }
}
