/*
 * Dialog listener for deleting selected vault folders. Each button first sends an analytics event
 * with the fragment's activity, then acts on the fragment's selection; dismissing does nothing.
 */
package app.folderpicker;

import app.analytics.AnalyticsSender;
import app.dialog.confirm.MessageDialog;

public class VaultDeleteListener implements MessageDialog.ResultListener {
    public final PrivateFolderListFragment fragment;

    @Override
    public void onDismiss() {
    }

    public VaultDeleteListener(PrivateFolderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancelClick() {
        AnalyticsSender.sendGaEvent(this.fragment.getActivity(), "vault_torecycle_click", "");
        // Cancel still acts: it moves the selection with -1, an empty string and true.
        this.fragment.moveSelectedFolders(-1L, "", true);
    }

    @Override
    public void onConfirmClick() {
        AnalyticsSender.sendGaEvent(this.fragment.getActivity(), "vault_delete_click", "");
        this.fragment.startDeleteSelected();
    }
}
