/*
 * Turns FileListPresenter load callbacks into UI updates on a FolderPickerFragment. Each callback
 * first checks that the fragment is attached and not finishing, so results that arrive after
 * teardown are dropped. Success and error both refresh the action mode and re-enable the hider
 * button. Progress is forwarded to the fragment's albumHelper when it is present.
 */
package app.folderpicker

import androidx.appcompat.app.AlertDialog
import def.event.RefreshEvent
import app.analytics.AnalyticsSender
import app.analytics.LogUtil
import app.backup.FileListPresenter
import org.greenrobot.eventbus.EventBus
import app.media.ToastUtils
import selravex.applockfinger.fingerprintapplock.R

class FolderPickerListener(val fragment: FolderPickerFragment) : FileListPresenter.LoadCallback {
    override fun onResult(successPathSet: Set<String>, other: Int, other2: Int, otherres: String?, other3: Boolean) {
        LogUtil.log("FolderPickerFragment onLockSuccess")
        if (!fragment.isAttachedAndNotFinishing()) {
            return
        }
        FolderPickerFragment.updateActionMode(fragment)
        fragment.hider_button.isEnabled = true
        AnalyticsSender.sendGaEvent(fragment.getHostActivity(), "vault_hide_folder_ok_toast", "")
        // Without args, a toast is shown and a RefreshEvent is posted on EventBus. With args, the
        // view model's currentPath is cleared instead.
        if (fragment.args == null) {
            ToastUtils.showShortToast(fragment.getHostContext(), R.string.hide_successfully)
            EventBus.getDefault().post(RefreshEvent())
        } else {
            fragment.viewModel.currentPath.value = ""
        }
        // Popping the back stack after state is saved is not allowed, so the fragment is marked
        // for reload, leaves multi-select and reloads its directories in place.
        if (fragment.isStateSaved) {
            fragment.needReload = true
            fragment.exitMultiSelect()
            fragment.loadDirectories()
            return
        }
        val activity = fragment.getHostActivity();
        if (activity != null) {
            val fragmentManager = activity.supportFragmentManager;
            if (fragmentManager != null) {
                fragmentManager.popBackStack();
            }
        }
    }

    override fun onPageProgress(status: Int, max: Int) {
        if (!fragment.isAttachedAndNotFinishing()) {
            return
        }
        val albumHelper = fragment.albumHelper;
        if (albumHelper != null) {
            albumHelper.updateProgress(status, max);
        }
        // Once status equals max (e.g. 10 of 10), a please-wait message is also shown alongside
        // the full progress.
        if (status == max) {
            val albumHelper2 = fragment.albumHelper;
            if (albumHelper2 != null) {
                albumHelper2.showMessage(fragment.getString(R.string.please_wait_it_may_take_a_while));
            }
        }
    }

    override fun onFinish() {
    }

    override fun onLoadError(otherr: String?) {
        if (!fragment.isAttachedAndNotFinishing()) {
            return
        }
        // A non-null message appears in a dialog with an OK button. A null message falls back to a
        // generic import-failed toast.
        if (otherr != null) {
            val builder = AlertDialog.Builder(fragment.getHostActivity()!!, R.style.MyAlertStyle)
            builder.setTitle(fragment.getString(R.string.import_failed))
            builder.setMessage(otherr)
            builder.setPositiveButton(R.string.action_ok, null)
            builder.show()
        } else {
            ToastUtils.showToast(fragment.getHostActivity(), R.string.import_failed)
        }
        FolderPickerFragment.updateActionMode(fragment)
        fragment.hider_button.isEnabled = true
    }

    override fun onNameReady(failedPath: String) {
        if (!fragment.isAttachedAndNotFinishing()) {
            return
        }
        FolderPickerFragment.updateActionMode(fragment)
    }
}
