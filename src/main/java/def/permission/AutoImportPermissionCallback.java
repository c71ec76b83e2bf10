/*
 * A Kotlin function object given a permission result. When access was granted and the fragment is
 * still attached and not finishing, it asks the fragment for its uninstall-protection prompt; a
 * refusal does nothing.
 */
package def.permission;

import app.folderpicker.PrivateFolderListFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** After the first album list with storage access: the uninstall-protection prompt, when due. */
public class AutoImportPermissionCallback implements Function1<Boolean, Unit> {
    public final PrivateFolderListFragment fragment;

    public AutoImportPermissionCallback(PrivateFolderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Boolean granted) {
        if (granted && fragment.isAttachedAndNotFinishing()) {
            fragment.showPreventDialogIfNeeded();
        }
        return Unit.INSTANCE;
    }
}
