/*
 * Provides the bottom action bar for the files selected in a private file list: share, delete, set
 * as, unlock, and a "more" popup. Each of the first four actions casts actionListener to
 * PrivateFileListFragment and reads the selection from AlbumHelper.getPathCache(), whose keys are
 * file paths and whose values are passed on as original paths. Sharing and set-as run through
 * runOffMainThread. Delete opens a confirmation dialog owned by the fragment, and unlock delegates
 * to the fragment's unhideFiles. The listener has to be set, and it has to be a
 * PrivateFileListFragment, or the cast fails.
 */
package gallery.hidepictures.photovault.lockgallery.zl.views

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.PopupMenu

import def.actions.SetAsAction
import app.analytics.AnalyticsSender
import app.backup.AlbumHelper
import app.backup.MediaFile
import app.dialog.confirm.MessageDialog
import def.directory.ShareMultipleFilesAction
import def.directory.ShareSingleFileAction
import app.folderpicker.FileActionsListener
import app.folderpicker.PrivateFileListFragment
import app.folderpicker.ProgressHideAction
import app.settings.MediaTypes.runOffMainThread
import def.media.Analytics
import app.media.CrashLogger
import def.model.Pair2
import def.popup.MenuItemClickListener

import selravex.applockfinger.fingerprintapplock.R

class BottomActionsLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0), View.OnClickListener {

    /**
     * While this is null, the share, delete, set and unlock taps do nothing.
     */
    var actionListener: OnActionClickedListener? = null
    /**
     * Controls whether the move item appears in the "more" popup.
     */
    var mShowMove = true
    var mShowEdit = true


    /**
     * Inflates the bar's children into this layout and routes clicks on the five action items to
     * onClick.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_bottom_actions, this, true);
        setOrientation(VERTICAL);
        findViewById<LinearLayout>(R.id.ll_share).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_delete).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_set).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_unlock).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_more).setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_share -> {
                actionListener?.let {
                    val v = it as PrivateFileListFragment
                    // An empty selection makes share a no-op.
                    if (AlbumHelper.getPathCache().isNotEmpty()) {

                        // More than 300 selected paths shows a wait message first.
                        // ProgressHideAction, given to the multi-file share below, receives the
                        // fragment.
                        if (AlbumHelper.getPathCache().size > 300) {
                            v.startProgress(
                                    R.string.please_wait_it_may_take_a_while,
                                    DEFAULT_FLAG
                            )
                        }
                        // Only files in the fragment's current folder whose path is selected are
                        // collected, each with its mime type. Selected paths that are not found
                        // there are left out.
                        val targetFiles = ArrayList(AlbumHelper.getPathCache().keys)
                        val size = targetFiles.size
                        val result = ArrayList<MediaFile>()
                        val pairList = ArrayList<Pair2>()
                        var folder = v.folder
                        folder?.let { folder1 ->
                            val files = folder1.files
                            if (files != null && !files.isEmpty()) {
                                files.forEach { kfh ->
                                    if (targetFiles.contains(kfh.path)) {
                                        result.add(kfh)
                                        pairList.add(Pair2(kfh.path, kfh.mimeType))
                                    }
                                }
                            }
                        }

                        // The branch is chosen by the number of selected paths, not by the number
                        // matched. For example, 3 selected gives one multi-file share of every
                        // matched pair, and 1 selected and found gives a single-file share.
                        if (size > 1) {
                            runOffMainThread(
                                    ShareMultipleFilesAction(
                                            pairList,
                                            v.getActivity()!!,
                                            ProgressHideAction(v)
                                    )
                            )
                        } else if (result.isNotEmpty()) {
                            val share = result[0]
                            runOffMainThread(
                                    ShareSingleFileAction(
                                            share.path, share.mimeType, v
                                            .getActivity()!!
                                    )
                            )
                        }
                        v.ignorePathsChanged = true
                        AnalyticsSender.sendGaEvent(v.requireContext(), "file_share_click", "")
                    }

                }
            }
            R.id.ll_delete -> {
                actionListener?.let {
                    val video = it as PrivateFileListFragment
                    // The dialog is built only when something is selected and the fragment is
                    // attached and not finishing.
                    if (AlbumHelper.getPathCache().isNotEmpty() && video.isAttachedAndNotFinishing()) {
                        val shownDialog = video.messageDialog
                        // Any dialog already showing is dismissed before being replaced, so the
                        // fragment keeps a reference to one dialog only.
                        if (shownDialog != null && shownDialog.isShowing) {
                            video.messageDialog?.dismiss()
                        }
                        val confirmDialog = MessageDialog(video.getActivity(),
                                video.getString(R.string.tiktok_delete_confirm),
                                video.getString(R.string.delete_sure),
                                video.getString(R.string.move_to_recycle_bin),
                                R.drawable.bg_recycle_restore_selector,
                                video.getString(R.string.delete),
                                R.drawable.bg_recycle_delete_selector, true)
                        video.messageDialog = confirmDialog
                        // Button presses in the dialog are handled by FileActionsListener for this
                        // fragment.
                        confirmDialog.listener = FileActionsListener(video)
                        confirmDialog.show()

                        AnalyticsSender.sendGaEvent(
                                video.requireContext(),
                                "file_delete_show",
                                ""
                        )

                    }
                }
            }
            R.id.ll_set -> {
                actionListener?.let {
                    val v = it as PrivateFileListFragment
                    if (AlbumHelper.getPathCache().isNotEmpty()) {
                        // keys.first() and values.first() come from the same first entry, so with
                        // several files selected only that one file is used.
                        val path = AlbumHelper.getPathCache().keys.first(
                        )
                        val originalPath = AlbumHelper.getPathCache().values.first(
                        )
                        val action =
                                SetAsAction(v.getActivity()!!, path, "selravex.applockfinger.fingerprintapplock", originalPath)

                        runOffMainThread(action)
                    }

                }
            }
            R.id.ll_unlock -> {
                actionListener?.let {
                    val v = it as PrivateFileListFragment
                    if (AlbumHelper.getPathCache().isNotEmpty()) {
                        // Sends the analytics event and a log line before unhideFiles(false) is
                        // called on the fragment.
                        Analytics.trackEvent(v.requireContext(), "其他", "Unlock文件次数")
                        CrashLogger.appendCrashLog(
                                v.requireContext(),
                                "VideoFileListFragment-->unlock文件"
                        )
                        v.unhideFiles(false)
                    }
                }
            }
            // This action does not use actionListener. The popup always hides the edit item and
            // shows move only when mShowMove is true.
            R.id.ll_more -> {
                val wrapper = ContextThemeWrapper(context, R.style.MyPopupMenu)
                val popup = PopupMenu(wrapper, v!!, Gravity.END)
                popup.menuInflater.inflate(R.menu.menu_bottom_actions, popup.menu)
                popup.menu.findItem(R.id.edit).isVisible = false
                popup.menu.findItem(R.id.move).isVisible = mShowMove
                popup.setOnMenuItemClickListener(MenuItemClickListener(this, 8))
                popup.show()
            }
        }
    }

    /**
     * LinearLayout.setEnabled does not cascade to children, so each action item is enabled or
     * disabled explicitly.
     */
    override fun setEnabled(isEnabled: Boolean) {
        super.setEnabled(isEnabled)
        findViewById<LinearLayout>(R.id.ll_share).isEnabled = isEnabled
        findViewById<LinearLayout>(R.id.ll_delete).isEnabled = isEnabled
        findViewById<LinearLayout>(R.id.ll_set).isEnabled = isEnabled
        findViewById<LinearLayout>(R.id.ll_unlock).isEnabled = isEnabled
        findViewById<LinearLayout>(R.id.ll_more).isEnabled = isEnabled

    }

    /**
     * This interface declares no methods. setOnActionClickedListener stores the listener, which
     * onClick then casts.
     */
    interface OnActionClickedListener

    fun setOnActionClickedListener(listener: OnActionClickedListener) {
        actionListener = listener
    }

    companion object {
        /**
         * This flag is passed to startProgress when a large selection is shared.
         */
        private val DEFAULT_FLAG = 0
    }
}
