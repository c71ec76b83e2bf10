/*
 * Editor-action listener for an album-name field in an AlertDialog. Pressing the keyboard's Go
 * action passes the dialog, the item, the typed text and the callback to
 * AlbumHelper.saveAlbumName.
 */
package app.backup;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public class SearchEditorListener implements TextView.OnEditorActionListener {
    public final AlertDialog activity;
    public final BackupItem item;
    public final EditText input;
    public final FileListPresenter.ItemCallback callback;

    public SearchEditorListener(AlertDialog activity, BackupItem item, EditText input, FileListPresenter.ItemCallback callback) {
        this.activity = activity;
        this.item = item;
        this.input = input;
        this.callback = callback;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Any other action returns false, so the framework's default handling of that action still
        // runs.
        if (!(actionId == EditorInfo.IME_ACTION_GO)) return false;

        // The return value of saveAlbumName tells the framework whether the Go action was
        // consumed.
        return AlbumHelper.saveAlbumName(activity, item, input.getText().toString(), callback);
    }
}
