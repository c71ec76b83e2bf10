/*
 * When invoked, calls startDeleteSelected on the PrivateFolderListFragment and returns null, since
 * it has no result.
 */
package app.folderpicker;

import kotlin.jvm.functions.Function0;

public final class RefreshAction implements Function0 {
    public final PrivateFolderListFragment fragment;

    public RefreshAction(PrivateFolderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        fragment.startDeleteSelected();
        return null;
    }
}
