/*
 * Scan-completion listener that runs a callback only in the instance whose index is the last
 * position of the paths list. With three paths, only the listener built with index 2 invokes it.
 */
package def.toast;

import android.media.MediaScannerConnection;
import android.net.Uri;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Objects;

/**
 * MediaScannerConnection 扫描完成回调
 * 最后一个文件扫描完成时触发回调
 */
public final class ScanCompletionListener implements MediaScannerConnection.OnScanCompletedListener {
    public final int index;
    public final ArrayList paths;
    public final Function0 callback;

    public ScanCompletionListener(int index, ArrayList paths, Function0 callback) {
        this.index = index;
        this.paths = paths;
        this.callback = callback;
    }

    @Override
    public final void onScanCompleted(String str, Uri uri) {
        int index = this.index;
        ArrayList paths = this.paths;
        Function0 callback = this.callback;
        // Throws if paths is null. A null callback means nothing runs.
        Intrinsics.checkNotNullParameter(paths, "$paths");
        Objects.toString(uri);
        if (index == paths.size() - 1 && callback != null) {
            callback.invoke();
        }
    }
}
