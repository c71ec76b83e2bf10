/*
 * Routes clicks from many unrelated views through one listener. The type code given at
 * construction selects a branch, and args is cast to the class that branch expects, so a type that
 * does not match args throws ClassCastException on click. The branches close the scan screen,
 * forward entry taps, open native ad landing pages, set a rating, confirm unhiding, play video,
 * and start hide or folder-load work on the shared executor.
 */
package app.mireria

import android.view.View
import applock.lockapps.fingerprint.password.locker.activity.JunkScanActivity
import com.inmobi.ads.InMobiNative
import com.talvelor.feedback.view.RateLayout
import com.my.target.D6TMC
import com.my.target.DTMC
import app.analytics.AnalyticsSender
import app.analytics.LogUtil
import app.dialog.delete.ConfirmDialog
import app.analytics.ExecutorHolder
import app.backup.AlbumHelper
import app.folderpicker.FolderPickerFragment
import app.folderpicker.MediaPickerFragment
import def.picker.MediaPickerLoadCallback
import app.properties.ProgressDialogHelper
import app.recycler.DataEntry
import def.task.LoadFolderTask
import app.dialog.LoadItemAction
import def.video.VideoFragment
import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity
import selravex.applockfinger.fingerprintapplock.R

class JunkScanClickListener(args: Any, type: Int) : View.OnClickListener {
    @JvmField
    val args: Any

    @JvmField
    val type: Int

    init {
        this.args = args
        this.type = type
    }

    override fun onClick(v: View) {
        // Any type not listed below, including values above 8, falls to the else branch, which
        // casts args to MediaPickerFragment.
        when (type) {
            0 -> {
                val activity = args as JunkScanActivity
                activity.finish()
            }

            1 -> {
                val entry = args as DataEntry
                val state = entry.state
                // Only entry states 3 and 1 react to a tap, and both get the same call; every
                // other state ignores the click.
                if (state == 3) {
                    entry.onViewClick()
                } else if (state == 1) {
                    entry.onViewClick()
                }
            }

            2 -> {
                val adView = args as InMobiNative
                adView.reportAdClickAndOpenLandingPage()
            }

            3 -> {
                val rateLayout = args as RateLayout
                rateLayout.updateStars(3)
                rateLayout.notifyListener(3)
            }

            4 -> {
                DTMC.a(args as DTMC, v)
            }

            5 -> {
                D6TMC.c(args as D6TMC, v)
            }

            6 -> {
                val activity = args as ViewPagerActivity
                val medium = activity.getCurrentMedium()
                // No dialog appears when there is no current medium or the activity is already
                // finishing.
                if (medium != null && !activity.isFinishing) {
                    val title = activity.getString(R.string.unhide)
                    val message = activity.getString(R.string.unhide_file_desc)
                    // The dialog shows itself when created.
                    ConfirmDialog(
                        activity,
                        title,
                        message,
                        R.string.action_ok,
                        negativeTextId = R.string.cancel,
                        config = activity.dialogConfig,
                        callback = LoadItemAction(activity, medium)
                    )
                    AnalyticsSender.send(activity, "detail_unhide_show", "")
                }
            }

            7 -> {
                val fragment = args as VideoFragment
                // In player mode the path goes to the listener's external player, and with no
                // listener the click does nothing; otherwise the fragment plays the video inline.
                if (fragment.mConfig.useVideoPlayer()) {
                    LogUtil.log(fragment.logTag + " launchVideoPlayer")
                    val listener = fragment.listener
                    if (listener != null) {
                        listener.launchVideoPlayer(fragment.mMedium.path)
                    }
                } else {
                    fragment.playVideo()
                }
            }

            8 -> {
                val fragment = args as FolderPickerFragment
                // Disabling the clicked view stops further clicks from queuing a second hide task.
                v.isEnabled = false
                val progressDialog = ProgressDialogHelper(fragment.requireActivity(), R.string.hiding_progress, 1)
                fragment.progressDialog = progressDialog
                val hiderButton = fragment.hider_button
                // The button's tag is cast to Int and used as the progress total, so progress
                // starts at 0 of that count; a missing or non-Int tag throws here.
                progressDialog.updateProgress(0, hiderButton.tag as Int)
                // Cleared before the task is queued, so the new run starts with an empty list.
                fragment.hiddenFiles.clear()
                ExecutorHolder.getExecutor().execute(JunkScanRunnable(fragment, 15))
            }

            else -> {
                val fragment = args as MediaPickerFragment
                // With a destination set, the selected media are processed at once and isCopy is
                // passed inverted. Without one, the folder is loaded in the background and the
                // callback continues the work.
                if (fragment.destinationPath != null) {
                    fragment.processMedia(
                        AlbumHelper.selectedMediaSet.toList(),
                        fragment.destinationPath,
                        !fragment.isCopy
                    )
                } else {
                    val dirName = fragment.mDirName
                    val callback = MediaPickerLoadCallback(fragment)
                    ExecutorHolder.getExecutor().execute(LoadFolderTask(dirName, callback, 11))
                }
            }
        }
    }
}
