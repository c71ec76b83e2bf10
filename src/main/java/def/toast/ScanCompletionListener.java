package def.toast;

import android.media.MediaScannerConnection;
import android.net.Uri;

import def.function.Action;
import def.lang.NullChecks;

import java.util.ArrayList;
import java.util.Objects;

/**
 * MediaScannerConnection 扫描完成回调
 * 最后一个文件扫描完成时触发回调
 */
public final class ScanCompletionListener implements MediaScannerConnection.OnScanCompletedListener {
    public final int index;
    public final ArrayList paths;
    public final Action callback;

    public ScanCompletionListener(int index, ArrayList paths, Action callback) {
        this.index = index;
        this.paths = paths;
        this.callback = callback;
    }

    @Override
    public final void onScanCompleted(String str, Uri uri) {
        int i10 = this.index;
        ArrayList paths = this.paths;
        Action callback = this.callback;
        NullChecks.checkNotNull(paths, "$paths");
        Objects.toString(uri);
        // Only the listener holding the last index of paths invokes the callback. A null callback
        // is allowed and simply skipped.
        if (i10 == paths.size() - 1 && callback != null) {
            callback.invoke();
        }
    }
}
