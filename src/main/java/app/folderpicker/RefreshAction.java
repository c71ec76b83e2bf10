package app.folderpicker;

import def.action.Action;

public final class RefreshAction implements Action {
    public final PrivateFolderListFragment fragment;

    public RefreshAction(PrivateFolderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // Calls startDeleteSelected and always returns null.
        fragment.startDeleteSelected();
        return null;
    }
}
