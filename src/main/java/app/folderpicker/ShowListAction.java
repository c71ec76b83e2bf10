/*
 * Function0 that, when invoked, makes the held PrivateFolderListFragment refresh its folders with
 * true and then returns null.
 */
package app.folderpicker;

import kotlin.jvm.functions.Function0;

public class ShowListAction implements Function0 {
    public final PrivateFolderListFragment fragment;

    public ShowListAction(PrivateFolderListFragment privateFolderListFragment) {
        this.fragment = privateFolderListFragment;
    }

    @Override
    public Object invoke() {
        PrivateFolderListFragment fragment = this.fragment;
        int i = PrivateFolderListFragment.defaultFlag;
        fragment.refreshFolders(true);
        return null;
    }
}
