package app.folderpicker;

import def.di.ADI;

public class ShowListAction implements ADI {
    public final PrivateFolderListFragment fragment;

    public ShowListAction(PrivateFolderListFragment privateFolderListFragment) {
        this.fragment = privateFolderListFragment;
    }

    /**
     * Always calls refreshFolders(true) and always returns null.
     */
    @Override
    public Object invoke() {
        PrivateFolderListFragment fragment = this.fragment;
        int i = PrivateFolderListFragment.DEFAULT_SORT;
        fragment.refreshFolders(true);
        return null;
    }
}
