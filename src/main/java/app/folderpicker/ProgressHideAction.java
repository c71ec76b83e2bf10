/*
 * When invoked, closes the fragment's progress dialog, but only while the fragment is attached and
 * not finishing. It returns null because it has no result.
 */
package app.folderpicker;

import kotlin.jvm.functions.Function0;

/**
 * 隐藏进度
 */
public class ProgressHideAction implements Function0 {
    public final PrivateFileListFragment fragment;

    public ProgressHideAction(PrivateFileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        if (fragment.isAttachedAndNotFinishing()) {
            PrivateFileListFragment.dismissProgress(fragment);
        }
        return null;
    }
}
