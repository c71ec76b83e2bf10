/*
 * Shows one folder's media in a swipeable pager, with bottom action buttons and an options menu
 * for rotating, moving, deleting and viewing properties. onCreate reads the intent extras, and
 * only after storage permission is granted does it resolve currentPath and folderKey and set up
 * the pager. Loaded media goes through updateMediaList, which drops pending paths, compares a list
 * hash and rebuilds the pager adapter only on change. currentPosition, items, pendingPaths and
 * listHash are the shared state: page selection moves currentPosition, and move or delete first
 * hide a path through pendingPaths, then run the file work off the main thread. Taps, page changes
 * and child-activity results keep the fullscreen state, status bar color, orientation and menu in
 * step.
 */
package gallery.hidepictures.photovault.lockgallery.ss.activities

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.ExifInterface
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cylalin.activity.AppContext
import cylalin.activity.CommonUtils
import cylalin.appcompat.widget.WidgetUtils

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

import app.ads.inmobi.ClickAction
import def.adapters.ItemPagerAdapter
import app.analytics.AnalyticsSender
import app.analytics.LocaleHelper
import def.app.AppContextHolder
import androidx.viewpager.widget.ViewPager
import def.directory.DirectoryListener
import app.photo.AddClickListener
import def.covers.UpdateCoversRunnable
import androidx.work.WorkManager
import app.util3.Utils
import app.dialog.AddFileRecordAction
import app.dialog.DelayedRefreshAction
import app.dialog.DeleteResultHandler
import app.dialog.LinkedStore
import def.dialog.PagerSetupAction
import def.dialog.SelectAllClickListener
import app.dialog.SelectPositionAction
import app.dialog.ShowPathsAction
import def.directory.DirectoryUtils
import def.directory.TrashFilesTask
import def.directory.getSettings
import app.dispatch.CallbackAdapter
import app.dispatch.ViewActionRunnable
import def.event.EventData
import def.files.FileDirItem
import def.helpers.Analytics
import app.media.CrashLogger
import app.media.TextViewUtils
import app.media.ToastUtils
import app.workbuilder.WorkRequestBuilder
import app.mireria.GalleryClickListener
import app.mireria.JunkScanClickListener
import app.mireria.MultiActionClickListener
import app.mireria.MultiClickListener
import def.loaders.MediaLoaderTask
import app.properties.ProgressDialogHelper
import app.model.BaseMediaItem
import app.model.MediaItem
import app.ui.screens.BackClickListener
import androidx.core.view.ViewCompat
import org.greenrobot.eventbus.EventBus
import app.properties.MessageView
import def.recycle.RecycleItemTask
import def.refresh.RefreshEvent
import def.toast.StorageUtils
import def.toast.ViewUtil
import app.settings.MediaTypes
import def.title.UiRunnable
import def.title.UpdateTitleRunnable
import def.uris.UriHelper
import def.utils.getCursorString
import def.utils.getImageSize
import def.utils.getPrefs
import def.utils.getTimeFormat
import def.utils.getUriMimeType
import def.utils.hasStoragePermission
import def.utils.showExceptionToast
import def.utils.showToastResource
import app.backup.FileGroupTask
import app.backup.AlbumHelper as FlagHolder
import app.backup.PrivateFileStore
import def.viewer.FragmentHost
import def.viewer.ImageViewerFragment
import def.viewer.RotateRunnable
import def.viewer.ViewerFragment

import gallery.hidepictures.photovault.lockgallery.lib.mm.views.MyViewPager
import gallery.hidepictures.photovault.lockgallery.zl.content.BackupWorker

import kotlin.jvm.internal.Ref

import selravex.applockfinger.fingerprintapplock.R

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The pager calls back into this activity on page changes, and each viewer fragment reports taps,
 * next/previous requests and fullscreen changes to it through ViewerFragment.Callback.
 */
class ViewPagerActivity : LinkedStore(), ViewPager.OnPageChangeListener,
    ViewerFragment.Callback, EventData {
    /**
     * Prefix used on every Analytics.log and logInfo call from this screen, including calls made
     * with a fragment's own tag in rotateImageBy.
     */
    @JvmField val logTag = "ViewPagerActivity"
    /**
     * Request code that openWith launches the external viewer with; onActivityResult matches it to
     * step to the next or previous page when that viewer asks for it.
     */
    private val openRequestCode = 1
    /**
     * When true, select mode counts and checks items against FlagHolder.pendingItems instead of
     * FlagHolder.pathCache, both for the title and for the select-all check state.
     */
    @JvmField var selectInputEnterDetail = false
    /**
     * Only read in select mode on back press: when true, the activity finishes with RESULT_OK and
     * an empty intent, otherwise with no result set.
     */
    @JvmField var returnResultOnExit = false
    /**
     * Pager positions rotated in this session, each stored once. A normal back press returns them
     * as "rotate_list" and then clears the list.
     */
    private var rotationList: ArrayList<Int>? = ArrayList()
    /**
     * The rotate menu item acts only while this is true and clears it before starting, so a second
     * tap during a rotation does nothing.
     */
    var canRotate = true
    @JvmField var excludedPaths = ArrayList<String>()
    //按返回键时直接销毁该页面
    private var returnToMain = false
    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Filters a loaded list and applies it to the activity. Example: loaded [A, B, C] with B's
         * path in pendingPaths gives [A, C]. An empty result deletes the folder if allowed and
         * finishes. An unchanged hash changes nothing. It returns silently if the activity is
         * finishing or destroyed at any step.
         */
        fun updateMediaList(
            activity: ViewPagerActivity,
            newItems: ArrayList<*>,
            forceUpdate: Boolean = false,
            resetPosition: Boolean = false
        ) {
            Analytics.log(activity.logTag + " gotMedia")
            // First pass keeps only MediaItem entries whose path is not pending; any other
            // BaseMediaItem subtype is dropped here.
            val unpendingMedia = java.util.ArrayList<BaseMediaItem>()
            for (item in newItems) {
                val baseMediaItem = item as BaseMediaItem
                if (activity.isFinishing || activity.isDestroyed) {
                    return
                } else if (baseMediaItem is MediaItem && !activity.pendingPaths.contains(
                        baseMediaItem.path
                    )
                ) {
                    unpendingMedia.add(baseMediaItem)
                }
            }

            // Second pass copies into a typed list sized to the first pass, rechecking for a
            // finishing activity on each element.
            val newMedia = java.util.ArrayList<MediaItem>(unpendingMedia.size)

            for (element in unpendingMedia) {
                val baseMedium = element
                if (activity.isFinishing || activity.isDestroyed) {
                    return
                } else {
                    newMedia.add(baseMedium as MediaItem)
                }
            }

            // The list hash stands in for a deep compare. Setting listHash to 0, as
            // onActivityResult does, makes the next load rebuild the pager even when the content
            // is the same.
            val newHash = newMedia.hashCode()
            if (newMedia.isEmpty()) {
                activity.deleteEmptyFolder()
                activity.finish()
            } else if (newHash != activity.listHash) {
                // Without forceUpdate, a busy current fragment defers the update entirely.
                // moveItem passes true so the moved item disappears even mid-gesture.
                if (!forceUpdate) {
                    val currFragments = activity.getCurrentFragment() as? FragmentHost
                    if (currFragments != null && currFragments.isBusy) {
                        return
                    }
                }

                activity.listHash = newHash
                activity.items = newMedia
                // Position rules: resetPosition or an unknown position (-1) searches again with
                // findStartPosition; otherwise the old index is clamped, so position 5 in a new
                // 3-item list becomes 2.
                activity.currentPosition = if (resetPosition) activity.findStartPosition(newMedia) else {
                    if (activity.currentPosition == -1) activity.findStartPosition(newMedia) else Math.min(
                        activity.currentPosition,
                        newMedia.size - 1
                    )
                }

                activity.items.size
                // currentPosition must be set before these calls, because the title, the pager's
                // selected page and the orientation check all read it.
                activity.updateActionBarTitle()
                activity.updatePagerItems(activity.items.toList())
                activity.invalidateOptionsMenu()
                activity.checkOrientation()
                activity.initBottomActions()
            }
        }

        /**
         * dateType 1 gives "today", "yesterday" or a formatted timestamp; any other value gives
         * the time pattern from getTimeFormat in English. The modification time comes from the
         * document file for SAF paths, or 0 when that document is missing, and from File
         * otherwise.
         */
        fun formatDate(activity: ViewPagerActivity, path: String, dateType: Int): String {
            val filename = AppContext.getFileName(path)
            StorageUtils.ensureIndexed(activity,path)
            val lastModified = if (StorageUtils.isSafPath(activity,path)) {
                val document = StorageUtils.getDocumentFile(activity,path)
                if (document != null) document.lastModified() else 0L
            } else {
                val file = File(path)
                file.lastModified()
            }
            // Both dates are reduced to midnight by formatting to yyyy-MM-dd and parsing back, so
            // a file modified at 23:59 yesterday and viewed at 00:01 today counts as 1 day. A
            // future date gives a negative count and reads as today.
            val filedate = if (dateType == 1) {
                val dateformatter = SimpleDateFormat("yyyy-MM-dd")
                val fileDate = dateformatter.parse(dateformatter.format(lastModified)).time
                val today = dateformatter.parse(dateformatter.format(Date())).time
                val days = (today-fileDate)/(1000 * 60 * 60 * 24)
                if (days < 1){
                    activity.getString(R.string.today)
                }else if (days == 1L){
                    activity.getString(R.string.yesterday)
                }else{
                    val timeFormat = Utils.formatTimestamp(activity,lastModified.toString(),true)
                    timeFormat
                }

            } else {
                val sdf = SimpleDateFormat(activity.getTimeFormat(), Locale.ENGLISH)
                sdf.format(Date(lastModified))
            }
            return filedate
        }

    }

    /**
     * Key the loader and the UI checks use: "favorites", "recycle_bin", "private_<id>" or the
     * folder key derived from the path, chosen in onCreate.
     */
    @JvmField var folderKey = ""
    /**
     * Path the viewer was opened on. findStartPosition matches it and onResume formats its date;
     * swiping pages does not change it.
     */
    @JvmField var currentPath = ""
    @JvmField var fullscreen = false
    /**
     * -1 means no position known yet. The value survives recreation through "mPos" in the saved
     * instance state.
     */
    private var currentPosition = -1
    @JvmField var showAll = false
    /**
     * Hash of the last list applied by updateMediaList; 0 means nothing has been applied yet or a
     * rebuild is forced.
     */
    private var listHash = 0


    private var allItems: List<MediaItem> = ArrayList()

    /**
     * Its pending callbacks are dropped on every page change and in onDestroy.
     */
    private val handler = Handler()

    @JvmField var items = ArrayList<MediaItem>()
    /**
     * Paths of items being moved or deleted. Any list built by updateMediaList, moveItem or
     * deleteCurrentFile leaves them out, so the item vanishes before the file work completes.
     */
    @JvmField var pendingPaths = ArrayList<String>()
    /** The delete choice dialog (recycle bin or delete) that ClickAction shows; one at a time. */
    @JvmField var deleteDialog: app.dialog.confirm.MessageDialog? = null

    @JvmField var showPrivate = true
    private var privateFolderName = ""
    @JvmField var fromRecycleFolder = false
    @JvmField var isEnterDetail = false
    private var isSelectEnterDetail = false
    private var statusBarTransparent = false
    /** The unhide loader the viewer's unhide action runs; kept so it can be let go afterwards. */
    @JvmField var mediaLoader: app.backup.FileListPresenter? = null
    /** Paths being unhidden, kept out of the pager like pendingPaths. */
    @JvmField val unhidingPaths = ArrayList<String>()
    /**
     * Read-only view of isEnterDetail for other classes.
     */
    val cleanEnterDetail: Boolean
        get() = isEnterDetail

    /**
     * Filled once in onCreate from DirectoryUtils.getDisplayFlags.
     */
    @JvmField var displayFlags = 0

    @JvmField var fileOperation: ProgressDialogHelper? = null
    /**
     * Alias for fileOperation, so the same dialog is reachable by either name; onDestroy dismisses
     * it if it is still showing.
     */
    var progressDialog: ProgressDialogHelper?
        get() = fileOperation
        set(value) { fileOperation = value }

    fun getItems(): List<MediaItem> {
        return items
    }

    /**
     * Returns null when there are no items or the position is unknown. A position past the end is
     * clamped, so position 4 with 3 items returns the last item.
     */
    fun getCurrentItem2(): MediaItem? {
        return if (getItems().isEmpty() || currentPosition == -1) {
            null
        } else getItems().getOrNull(Math.min(currentPosition, getItems().size - 1))
    }

    fun getCurrentMedium(): MediaItem? = getCurrentItem2()

    /** The delayed step of hide_system_ui: full screen once the pager shows (DispatchTask 17). */
    fun runDelayedTask() {
        // The delayed call can arrive after the activity is gone, so it only switches to
        // fullscreen while the activity is alive.
        if (!isDestroyed) onFullscreenChanged(true)
    }

    /** The settings the viewer's dialogs are built with. */
    val dialogConfig: def.settings.DialogHost
        get() = getSettings()

    /**
     * Empty string when there is no current item; checkOrientation passes this straight to
     * ExifInterface and catches the resulting failure.
     */
    fun getCurrentPath(): String {
        return getCurrentItem2()?.path ?: ""
    }


    /**
     * Has the side effect of setting currentPosition to 0. With a "portrait_path" extra, it
     * returns the first item whose name appears among the entries of that file's parent directory;
     * otherwise it returns the first item whose path equals currentPath. With no match it returns
     * 0.
     */
    fun findStartPosition(newItems: List<MediaItem>): Int {
        currentPosition = 0
        var i = 0
        newItems.forEach { item ->
            val portraitPath = intent.getStringExtra("portrait_path") ?: ""
            if (portraitPath != "") {
                val portraitFile = File(portraitPath)
                portraitFile.parentFile?.list()?.forEach {
                    if (item.name == it) {
                        return i
                    }
                }
            } else if (item.path == currentPath) {
                return i
            }
            i++
        }
        return currentPosition
    }

    /**
     * With a current item, moves it at once. If items are not loaded but a position is known, it
     * runs a loader first and moves whatever getCurrentItem2 returns when the loader calls back.
     * With neither, it does nothing.
     */
    fun moveToFolder(folderId: Long, folderName: String, isRecycle: Boolean) {
        val currentItem = getCurrentItem2()
        if (currentItem != null) {
            moveItem(currentItem, folderId, folderName, isRecycle)
        } else if (currentPosition != -1) {
            val lFetcher = MediaLoaderTask(applicationContext, folderKey,
                fromRecycleFolder, false, false, showAll, !isEnterDetail, false) {
                getCurrentItem2()?.let { moveItem(it, folderId, folderName, isRecycle) }
            }
            lFetcher.execute()
        }
    }

    /**
     * Hides the item through pendingPaths and forces a pager refresh, then queues the file work on
     * PrivateFileStore's executor. Recycling assigns privateFolderName and runs RecycleItemTask;
     * otherwise FileGroupTask moves the source path into the chosen folder with a listener that
     * ignores progress. pendingPaths holds the path only while this method runs.
     */
    private fun moveItem(
        item: MediaItem,
        folderId: Long,
        folderName: String,
        isRecycle: Boolean
    ){
            val path = item.path
            pendingPaths.add(path)
            val updatedItems = java.util.ArrayList<MediaItem>()
            for (mediaItem in items) {
                if (!pendingPaths.contains(mediaItem.path)) {
                    updatedItems.add(mediaItem)
                }
            }
            // forceUpdate is true so a busy fragment cannot keep the moved item on screen.
            updateMediaList(this@ViewPagerActivity, updatedItems, true)
            if (isRecycle) {
                item.assignFolder(privateFolderName)
                PrivateFileStore.executor.execute(RecycleItemTask(item, 10))
            }else{
                val list      = listOf(item.sourcePath)
                val progress  = object : DirectoryListener {
                    override fun onStart() {}

                    override fun onProgress(handledCnt: Int, deletedCnt: Int) {}

                    override fun onFinish() {}
                }
                PrivateFileStore.executor.execute(
                    FileGroupTask(list, folderId, folderName,progress)
                )
            }
        if (isRecycle){
            AnalyticsSender.sendGaEvent(this,"detail_torecycle_ok_toast","")
        }else{
            AnalyticsSender.sendGaEvent(this,"detail_move_ok_toast","")
        }
        // The refresh event, success toast and backup work are issued right after the task is
        // queued, not when it finishes.
        EventBus.getDefault().post(RefreshEvent())
        ToastUtils.showToastMessage(this@ViewPagerActivity,getString(R.string.moved_successful),false,false)

        val context = AppContextHolder.AppHolder.getContext()
        val periodicWorkRequest = WorkRequestBuilder.create(BackupWorker::class.java, "OneTimeWorkRequestBuilder<BackupWorker>().build()")
        WorkManager.getInstance(context).enqueue(periodicWorkRequest)
        pendingPaths.remove(path)
    }

    /**
     * For tiled images the subsampling view's orientation is advanced, e.g. an applied 270 plus 90
     * gives (360 % 360) = 0. Otherwise the fragment's rotation is advanced the same way and the
     * image is reloaded after its pending callbacks are cleared. Either way the current position
     * is recorded once in rotationList.
     */
    fun rotateImageBy(degrees: Int) {
            val rotationOffset: Int = degrees
            val fragment = getCurrentFragment() as? ImageViewerFragment
            if (fragment != null && fragment.imageSource != null) {
                Analytics.log(fragment.logTag + " rotateImageViewBy")
                MediaTypes.runOffMainThread(RotateRunnable(fragment))

                if (fragment.usingTiles) {
                    val subsamplingView = fragment.rootView.findViewById<View>(R.id.subsampling_view) as SubsamplingScaleImageView
                    subsamplingView.orientation = (subsamplingView.appliedOrientation + rotationOffset) % 360
                } else {
                    fragment.rotation = (fragment.rotation + rotationOffset) % 360
                    fragment.handler.removeCallbacksAndMessages(null)
                    fragment.usingTiles = false
                    fragment.reloadImage(true)
                }
            }

            // The menu is rebuilt even when no image fragment was found.
            supportInvalidateOptionsMenu()
            rotationList?.let {
                if (currentPosition != -1 && !it.contains(currentPosition))
                    it.add(currentPosition)
            }
    }

    fun stopSlideshow() {
        WidgetUtils.logInfo(logTag, " stopSlideshow")
        fullscreen = false
    }


    /**
     * In select mode the title is the count of selected entries, taken from pathCache or from
     * pendingItems when selectInputEnterDetail is set. Otherwise it formats the current item's
     * date and time off the main thread and posts both back through UiRunnable unless the activity
     * is finishing.
     */
    fun updateActionBarTitle() {
        if (isSelectEnterDetail) {
            var title = this.getString(R.string.x_selected,FlagHolder.pathCache.size.toString())
            if (selectInputEnterDetail){
                title = this.getString(R.string.x_selected,FlagHolder.pendingItems.size.toString())
            }
            supportActionBar?.setTitle(TextViewUtils.styledText(this,title, R.font.lato_black,R.dimen.sp_18))
            supportActionBar?.setSubtitle(null)
        } else {
            MediaTypes.runOffMainThread {
                // getOrNull also covers a position of -1, which would otherwise throw.
                if (currentPosition < getItems().size) {
                    val path = getItems().getOrNull(currentPosition)?.path
                    if (path != null) {
                        val dateText = formatDate(this, path, 1)
                        val timeText = formatDate(this, path, 2)
                        if (!isFinishing) {
                            runOnUiThread(UiRunnable(this, dateText, timeText, 3))
                        }
                    }
                }
            }
        }
    }

    /**
     * Select modes never show the bottom bar, whatever the caller asks; hiding always works.
     */
    fun setBottomActionsVisible(visible: Boolean) {
        if (visible) {
            if (isSelectEnterDetail || selectInputEnterDetail )
                return
            ViewUtil.show(findViewById<View>(R.id.bottom_actions))
        } else
            ViewUtil.hide(findViewById<View>(R.id.bottom_actions))
    }

    /**
     * Builds a fresh adapter for each new list and selects currentPosition on it. Failures are
     * reported through CommonUtils and not rethrown, so a failed rebuild leaves the previous pager
     * in place.
     */
    private fun updatePagerItems(newMedia: List<MediaItem>) {

        WidgetUtils.logInfo(logTag, " updatePagerItems")
        try {
             val pagerAdapter =
                ItemPagerAdapter(this, supportFragmentManager,newMedia,fromRecycleFolder)
            if (!isDestroyed ) {
                pagerAdapter.keepAllPages = currentPosition < 5
                val viewPager = findViewById<MyViewPager>(R.id.view_pager)
                pagerAdapter.keepAllPages = true
                viewPager.adapter = pagerAdapter
                viewPager.setCurrentItem(currentPosition)
                // register this activity as page change listener only once
                viewPager.removeOnPageChangeListener(this)
                viewPager.addOnPageChangeListener(this)
            }
        } catch (e: Exception) {
            CommonUtils.printAndReport(e, e)
        }
    }

    /**
     * Runs off the main thread. It asks another app to show the file through a content URI with
     * read permission granted, and reports whether neighbours exist: on page 0 show_prev_item is
     * false, and on index items.size - 1 show_next_item is false. If no activity resolves, it
     * tries a generic MIME type, then falls back to a toast.
     */
    override fun openWith(path: String) {
        MediaTypes.runOffMainThread {
            val uri = UriHelper.getUriForPath(this, path, "selravex.applockfinger.fingerprintapplock")
            if (uri != null) {
                val mimeType = getUriMimeType(path, uri)
                val viewIntent = Intent()
                viewIntent.action = Intent.ACTION_VIEW
                viewIntent.setDataAndType(uri, mimeType)
                viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                viewIntent.putExtra("is_from_gallery", true)
                viewIntent.putExtra("real_file_path_2", path)
                viewIntent.putExtra("show_prev_item", findViewById<MyViewPager>(R.id.view_pager).currentItem != 0)
                viewIntent.putExtra("show_next_item", findViewById<MyViewPager>(R.id.view_pager).currentItem != items.size - 1)
                if (viewIntent.resolveActivity(packageManager) != null) {
                    try {
                        startActivityForResult(viewIntent, openRequestCode)
                    } catch (e: NullPointerException) {
                        showExceptionToast(e)
                    }
                } else if (!UriHelper.tryGenericMimeType(this, viewIntent, mimeType, uri)) {
                    showToastResource(R.string.no_app_found)
                }
            }
        }
    }

    /**
     * Each tap flips fullscreen and pushes the new state to every fragment the adapter holds. It
     * fades the top shadow and, when shown, the bottom bar to alpha 0 or 1. The bottom buttons
     * stop taking clicks while faded out.
     */
    override fun onFragmentClicked() {
        WidgetUtils.logInfo(logTag, " fragmentClicked")
        fullscreen = !fullscreen
        updateFullscreen()
        Analytics.log(logTag + " fullscreenToggled")
        val currentFragments = findViewById<MyViewPager>(R.id.view_pager).adapter
        if (currentFragments != null) {
            val itemPagerAdapter = currentFragments as ItemPagerAdapter
            val fullscreen: Boolean = fullscreen
            for ((_, fragment) in itemPagerAdapter.fragments) {
                fragment.setFullscreen(fullscreen)
            }

            val newAlpha = if (fullscreen) 0.0f else 1.0f
            findViewById<ImageView>(R.id.top_shadow).animate().alpha(newAlpha).start()

            if (ViewUtil.isShown(findViewById<View>(R.id.bottom_actions))) {
                findViewById<View>(R.id.bottom_actions).animate().alpha(newAlpha).start()
                //全屏状态底部禁止点击
                val childArr = arrayOf<RelativeLayout>(findViewById(R.id.ll_share), findViewById(R.id.ll_delete)
                    , findViewById(R.id.ll_edit), findViewById(R.id.ll_set), findViewById(R.id.ll_lock)
                    , findViewById(R.id.ll_more),findViewById(R.id.ll_unlock))
                for (i in childArr.indices) {
                    childArr[i].isClickable = !fullscreen
                }

            }
        }

        // This flag flips on every tap alongside fullscreen, but onFullscreenChanged and
        // stopSlideshow change fullscreen without touching it. Because this assignment runs after
        // updateFullscreen, its color wins for the tap.
        statusBarTransparent = !statusBarTransparent
        if (statusBarTransparent){
            this.window.statusBarColor = Color.TRANSPARENT
        }else{
            this.window.statusBarColor = resources.getColor(R.color.dark_theme_bg_color)
        }
    }

    /**
     * Jumps without animation, then rechecks orientation for the new image; onPageSelected handles
     * the rest of the page-change work.
     */
    override fun onNext() {
        findViewById<MyViewPager>(R.id.view_pager).setCurrentItem( findViewById<MyViewPager>(R.id.view_pager).currentItem + 1, false)
        checkOrientation()
    }

    /**
     * Fragments and the delayed hide_system_ui step come in here; unlike a tap, this sets the
     * state rather than toggling it.
     */
    override fun onFullscreenChanged(fullscreen: Boolean) {
        this.fullscreen = fullscreen
        updateFullscreen()

    }

    override fun onPrevious() {
        findViewById<MyViewPager>(R.id.view_pager).setCurrentItem(
             findViewById<MyViewPager>(R.id.view_pager).currentItem - 1, false)
        checkOrientation()
    }

    /**
     * Request codes: 1003 opens a returned path with the position and hash reset, so
     * findStartPosition locates it and the pager is rebuilt. 1007 reloads and keeps the position.
     * 1002 only toasts. openRequestCode steps to a neighbour. 8888 moves the current item to the
     * chosen folder when both an id of at least 0 and a name came back.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        if (requestCode == 1003 && resultCode == RESULT_OK && resultData != null && resultData.hasExtra("path")) {
            currentPath =
                resultData.getStringExtra("path") ?:  currentPath
            currentPosition = -1
            listHash = 0
            reloadMedia(false)
        } else if (requestCode == 1007 && resultCode == RESULT_OK) {
            listHash = 0
            this.reloadMedia(false)
        } else if (requestCode == 1002 && resultCode == RESULT_OK) {
            this.showToastResource(R.string.wallpaper_set_successfully)
        } else if (requestCode == this.openRequestCode && resultCode == RESULT_OK && resultData != null) {
            if (resultData.getBooleanExtra("go_to_next_item", false)) {
                this.onNext()
            } else if (resultData.getBooleanExtra("go_to_prev_item", false)) {
                this.onPrevious()
            }
        } else if (requestCode == 8888 && resultCode == RESULT_OK && resultData != null) {
            val selectedFolderId = resultData.getLongExtra("selectedFolderId", -1L)
            val selectedFolderName = resultData.getStringExtra("selectedFolderName")

            if (selectedFolderId >= 0 && selectedFolderName != null) {
                moveToFolder(selectedFolderId,selectedFolderName,false)
            }
        }

        super.onActivityResult(requestCode, resultCode, resultData)
    }

    /**
     * With return_to_main it just finishes. In select mode it finishes with the optional empty
     * result. Otherwise any rotated positions go back as "rotate_list", e.g. [2, 5]. Afterwards it
     * releases the current page and its two neighbours, the pages the offscreen limit of 1 keeps
     * alive, and only logs failures.
     */
    override fun onBackPressed() {
        WidgetUtils.logInfo(logTag, " onBackPressed")
        if (returnToMain){
            finish()
        }else{
            if (isSelectEnterDetail){
                if (returnResultOnExit)
                    setResult(RESULT_OK, Intent())
                finish()
            }else{
                val rotated = rotationList
                if (rotated != null && rotated.size > 0){
                    val intent = Intent()
                    intent.putExtra("rotate_list",rotationList)
                    setResult(RESULT_OK,intent)
                    finish()
                }else{
                    finish()
                }
            }
            rotationList?.clear()
            try {
                // The previous page exists only when the current index is at least 1, and the next
                // one only when index + 1 is at most items.size - 1.
                if(findViewById<MyViewPager>(R.id.view_pager).currentItem -1 >= 0){
                    val pagerAdapterPre = findViewById<MyViewPager>(R.id.view_pager).adapter as? ItemPagerAdapter
                    if (pagerAdapterPre!=null){
                        val fragmentPre = pagerAdapterPre.getFragmentAt(findViewById<MyViewPager>(R.id.view_pager).currentItem -1)
                        fragmentPre?.releaseResources()
                    }}
                val fragment    = getCurrentFragment()
                fragment?.releaseResources()
                if(findViewById<MyViewPager>(R.id.view_pager).currentItem +1 <= getItems().size-1){
                    val pagerAdapterNext = if (findViewById<MyViewPager>(R.id.view_pager).adapter is ItemPagerAdapter){
                        findViewById<MyViewPager>(R.id.view_pager).adapter as ItemPagerAdapter
                    } else {
                        null
                    }
                    if (pagerAdapterNext!=null){
                        val fragmentNext = pagerAdapterNext.getFragmentAt(findViewById<MyViewPager>(R.id.view_pager).currentItem + 1)
                        fragmentNext?.releaseResources()
                    }}
            } catch (ex: Exception) {

                ex.printStackTrace()
            }
            }

    }


    /**
     * After reapplying the locale, the bottom bar shows only when it is enabled, the screen is not
     * in a detail mode, fullscreen is off and the current fragment is not busy; a busy fragment
     * hides it.
     */
    override fun onConfigurationChanged(config: Configuration) {
        super.onConfigurationChanged(config)
        LocaleHelper.applyLocale(this)
        val settings = this.getSettings()
        if (settings.isBottomBarEnabled() && !isEnterDetail && !isSelectEnterDetail) {
            if (getCurrentFragment() is FragmentHost) {
                val currFragments = getCurrentFragment() as? FragmentHost
                if (currFragments != null && currFragments.isBusy) {
                    setBottomActionsVisible(false)
                    return
                }
            }
            if (!fullscreen) {
                setBottomActionsVisible(true)
            }
        } else {
            setBottomActionsVisible(false)
        }
    }

    /**
     * Extras and the theme are read before super.onCreate so the theme applies to inflated views.
     * Pager setup waits for the storage-permission callback, while the analytics and insets setup
     * at the end run however permission turns out.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {

        Analytics.log(logTag + " onCreate")
         showPrivate = intent.getBooleanExtra("show_private",true)
        returnToMain = intent?.getBooleanExtra("return_to_main",false)?:false
        getIntent().getBooleanExtra("show_viewpage_from_file_click", false)
        privateFolderName = getIntent().getStringExtra("private_folder_name").toString()
        fromRecycleFolder = getIntent().getBooleanExtra("frome_recycle_folder",false)
        this.setTheme(R.style.PrivateViewPagerTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_medium)
        intent?.getIntExtra("notification_click_tag", 0)
        isEnterDetail     = getIntent().getBooleanExtra("clean_enter_detail",false)
        isSelectEnterDetail = getIntent().getBooleanExtra("select_enter_detail",false)
        selectInputEnterDetail = getIntent().getBooleanExtra("select_input_enter_detail",false)
        // Detail modes set their title before the pager exists; in select mode that title is the
        // selection count.
        if (isEnterDetail || isSelectEnterDetail) updateActionBarTitle()

        // top shadow covers status bar and action bar
        val shadowParams = findViewById<ImageView>(R.id.top_shadow).layoutParams
        // The top shadow covers the status bar plus the action bar, e.g. a 66 px status bar and a
        // 147.0 action bar give 213 px. A missing status-bar dimension counts as 0.
        val statusBarId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (statusBarId > 0) resources.getDimensionPixelSize(statusBarId) else 0
        val styledAttributes = theme.obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))
        val actionbarHeight = styledAttributes.getDimension(0, 0f)
        styledAttributes.recycle()
        shadowParams.height = statusBarHeight + actionbarHeight.toInt()


        // Android P and up: show_notch (default true) lets content extend into the cutout area and
        // draws system bar backgrounds; false keeps content out of the cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode = if (getSettings().getBoolean("show_notch", true)){
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            else{
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER}
            if (getSettings().getBoolean("show_notch", true)) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        }
        // Without permission the screen toasts and closes. With permission, everything below
        // resolves the starting path and configures the pager.
        handlePermission(2) { granted ->
            if (!granted) {
                showToastResource(R.string.no_storage_permissions)
                finish()
            } else {
                Analytics.log(logTag + " initViewPager")
                //opened from outside
                val data = getIntent().data
                if (data != null) {
                    var cursor: Cursor? = null
                    try {
                        val proj = arrayOf("_data")
                        cursor = contentResolver.query(data, proj, null, null, null)
                        if (cursor != null && cursor.moveToFirst()) {
                            currentPath = cursor.getCursorString("_data")
                        }
                    } finally {
                        cursor?.close()
                    }
                } else {
                    try {
                        currentPath    = getIntent().getStringExtra("path") ?: ""
                        showAll        = getIntent().getBooleanExtra("show_all",false)
                    } catch (e: Exception) {
                        showExceptionToast(e)
                        finish()
                        return@handlePermission
                    }
                }

                // "real_file_path_2", the same key openWith sends, overrides any path found above.
                val bundleExtra = intent.extras
                if (bundleExtra != null && bundleExtra.containsKey("real_file_path_2")) {
                    currentPath = intent.extras!!.getString("real_file_path_2")!!
                }

                // No path means nothing can be shown, so the screen reports an unknown error and
                // closes.
                if (currentPath.isEmpty()) {
                    Analytics.log("unknown_error")
                    showToastResource(R.string.unknow_error)
                    finish()
                    return@handlePermission
                }
                // An inaccessible path closes the screen unless portrait_path is set, since that
                // mode matches items by name in another directory.
                if (!StorageUtils.hasAccessTo(this, currentPath) && (intent.getStringExtra("portrait_path") ?: "") == "") {
                    finish()
                    return@handlePermission
                }

                // For view intents the file counts as hidden if it or any ancestor up to "/" is
                // hidden, or if an ancestor lists a name containing ".nomedia"; e.g. a/.priv/x.jpg
                // is hidden through ".priv". Both settings written here are reset in onDestroy.
                val viewIntentExtras = intent.extras
                if (viewIntentExtras != null && viewIntentExtras.containsKey("is_view_intent")) {
                    val file = File(currentPath)
                    var isHidden = false
                    if (file.isHidden) {
                        isHidden = true
                    } else {
                        var file2: File? = file.parentFile
                        while (file2 != null) {
                            if (file2.isHidden) {
                                isHidden = true
                                break
                            } else if (file2.list()?.any { it.contains(".nomedia") } == true) {
                                isHidden = true
                                break
                            } else if (file2.absolutePath == "/") {
                                break
                            }
                            file2 = file2.parentFile
                        }
                    }
                    if (isHidden) {
                        getSettings().putBoolean("temporarily_show_hidden", true)
                    }
                    getSettings().putBoolean("is_third_party_intent", true)
                }
                // Key priority: favorites, then recycle bin, then "private_<id>" when showPrivate
                // (id -1 when absent, giving "private_-1"), else the key derived from the path.
                val switchToLatest = getIntent().getBooleanExtra("show_favorites", false)
                val switchToRecent = getIntent().getBooleanExtra("show_recycle_bin", false)
                folderKey = if (switchToLatest) "favorites" else if (switchToRecent) "recycle_bin" else {
                    if (showPrivate) "private_" + getIntent().getLongExtra("private_folder_id", -1L)
                        .toString() else AppContext.getFolderKey(currentPath)
                }

                // Select mode skips the ShowPathsAction that the normal viewer runs off the main
                // thread.
                if (!isSelectEnterDetail){
                    MediaTypes.runOffMainThread(ShowPathsAction(this))}

                val view_pager = findViewById<MyViewPager>(R.id.view_pager)

                ViewUtil.attachListener(
                    view_pager,
                    PagerSetupAction(this)
                )

                // One offscreen page on each side; onBackPressed releases exactly those
                // neighbours.
                findViewById<MyViewPager>(R.id.view_pager).setOffscreenPageLimit(1)
                findViewById<MyViewPager>(R.id.view_pager).setScrollAble(true)

                // With hide_system_ui on, the pager also gets DelayedRefreshAction, which ends in
                // runDelayedTask.
                if (getSettings().getBoolean("hide_system_ui", false)) {
                    ViewUtil.attachListener(
                        findViewById<MyViewPager>(R.id.view_pager),
                        DelayedRefreshAction(this)
                    )
                }
                // These flags lay content out behind the status and navigation bars, which is why
                // the top shadow is sized to cover both bars.
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // The camera review action additionally runs AddFileRecordAction off the main
                // thread.
                if (intent.action == "com.android.camera.action.REVIEW") {
                    MediaTypes.runOffMainThread(AddFileRecordAction(this))
                }
            }
        }



        // Recycle-folder views and normal views send separate show events.
        if(fromRecycleFolder)AnalyticsSender.sendGaEvent(this,"recycle_detail_show","")
        else AnalyticsSender.sendGaEvent(this,"detail_show","")
        Analytics.logEvent(this, "\u6587\u4ef6\u8be6\u60c5\u9875", "\u9875\u9762\u66dd\u5149")
        Analytics.log(logTag + " onCreate end")


        displayFlags = DirectoryUtils.getDisplayFlags(this)
        // The bottom bar gets its own window-insets handling through CallbackAdapter.
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById<View>(
                R.id.bottom_actions
            ), CallbackAdapter(this, 10)
        )
    }

    /**
     * With no current item the menu is inflated but left as is. bottomActions is a bitmask
     * defaulting to 15 when the bar is enabled and 0 otherwise. Bit 16 hides the rotate item and
     * bit 32 the properties item, so with 15 or 0 both stay in the menu. Rotate also needs a
     * rotatable item outside the recycle bin.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_viewpager, menu)
        val currentItem = getCurrentItem2()
        currentItem ?: return true
        if (!isSelectEnterDetail) {
            val bottomActions = if (getSettings().isBottomBarEnabled()) getSettings().getInt("visible_bottom_actions", 15) else 0
            menu.findItem(R.id.menu_rotate).isVisible =
                        currentItem.isRotatable() && (bottomActions and 16) == 0 && !TextUtils.equals(this@ViewPagerActivity.folderKey , "recycle_bin")
            menu.findItem(R.id.menu_properties).isVisible = (bottomActions and 32) == 0
            // The set button is hidden and lock/unlock visibility is decided only when some bottom
            // actions are enabled; the recycle folder never shows lock.
            if (bottomActions != 0) {
                val tvSet = findViewById<RelativeLayout>(R.id.ll_set)
                tvSet.visibility = View.GONE
                if(fromRecycleFolder){
                    ViewUtil.setVisible(findViewById<RelativeLayout>(R.id.ll_lock),false)
                }else {
                    ViewUtil.setVisible(
                        findViewById<RelativeLayout>(R.id.ll_lock),
                        !showPrivate && (currentItem.isOpenable() || currentItem.isGif()) && !TextUtils.equals(
                            folderKey, "recycle_bin"
                        )
                    )
                    ViewUtil.setVisible(
                        findViewById<RelativeLayout>(R.id.ll_unlock),
                        showPrivate && !TextUtils.equals(folderKey, "recycle_bin")
                    )
                }
            }
        } else {
            // The check state lives in a BooleanRef shared with SelectAllClickListener, so the
            // listener can flip the same value the view was drawn from. It is keyed by path in
            // pathCache, or by item in pendingItems.
            menu.findItem(R.id.select_all).isVisible = true
            val checked = Ref.BooleanRef()
            checked.element = FlagHolder.pathCache.containsKey(currentItem.path)
            if (selectInputEnterDetail){
                checked.element = FlagHolder.pendingItems.contains(currentItem)}
            selectAllView = menu.findItem(R.id.select_all).actionView?.findViewById<TextView>(R.id.tv_select_all)
            selectAllView?.text = ""
            TextViewUtils.setSelectState(selectAllView,checked.element)
            selectAllView?.setOnClickListener(SelectAllClickListener(this,checked,currentItem))
        }

        return true
    }

    /**
     * Held so other code can update the select-all view after the menu is built.
     */
    private var selectAllView: TextView? = null

    /**
     * Undoes the temporary settings the view-intent path turned on, detaches the adapter, drops
     * pending callbacks and items, and dismisses a still-visible progress dialog.
     */
    public override fun onDestroy() {
        super.onDestroy()

        if (getIntent().getExtras() != null && getIntent().getExtras()!!.containsKey("is_view_intent")) {
            this.getSettings().putBoolean("temporarily_show_hidden", false)
        }

        if (this.getSettings().getBoolean("is_third_party_intent", false)) {
            this.getSettings().putBoolean("is_third_party_intent", false)
            if (getIntent().getExtras() == null || !getIntent().getBooleanExtra("is_from_gallery", false)) {
                this.items.clear()
            }
        }

        if (findViewById<MyViewPager>(R.id.view_pager).getAdapter() != null) {
            findViewById<MyViewPager>(R.id.view_pager).setAdapter(null)
        }

        handler.removeCallbacksAndMessages(null)
        items.clear()
        val progressDialog = this.progressDialog
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss()
            this.progressDialog = null
        }
    }

    /**
     * With no current item, every selection is swallowed and reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        getCurrentItem2() ?: return true
        var result = true
        when (item.itemId) {

            android.R.id.home -> onBackPressed()

            R.id.menu_rotate -> {
                AnalyticsSender.sendGaEvent(this,"detail_spin_click","")
                WidgetUtils.logInfo(logTag, " rotateImage")
                // Paths needing SAF below Android R first request write access, with
                // SelectPositionAction carrying the 90-degree rotation to run afterwards; other
                // paths rotate right away.
                if (canRotate ) {
                        canRotate  = false
                        val currentPath = getCurrentPath()
                        if (StorageUtils.isSafRequired(this, currentPath) && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
                            requestWriteAccess(currentPath, SelectPositionAction(this,90))
                        } else {
                            rotateImageBy(90)
                        }

                }
            }
            R.id.menu_properties -> {
                Analytics.log(logTag + " showProperties")
                if (getCurrentItem2() != null) {
                        AnalyticsSender.sendGaEvent(this,"detail_property_click","")
                        val path = getCurrentPath()
                        val name = getCurrentItem2()?.name ?: ""
                        // Constructing MessageView with the path and name is what presents the
                        // properties.
                        MessageView(this,path, name,false,0)

                }

            }
            else -> result = super.onOptionsItemSelected(item)
        }
        return result
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * State 0 is the idle state, so orientation is rechecked only once a swipe has settled.
     */
    override fun onPageScrollStateChanged(state: Int) {
        WidgetUtils.logInfo(logTag, " onPageScrollStateChanged")
        if (state == 0 && getCurrentItem2() != null) {
            this.checkOrientation()
        }
    }

    /**
     * Runs only on a real change of position. It refreshes the title and menu, shows open-with
     * only for mediaType 2 outside the recycle folder, and drops the handler's pending callbacks.
     */
    override fun onPageSelected(position: Int) {
        Analytics.log("$logTag onPageSelected--position:$position")
        if (currentPosition != position) {
            currentPosition = position
            updateActionBarTitle()
            this.invalidateOptionsMenu()
            val currentItem = getCurrentItem2()
            if(fromRecycleFolder)
                ViewUtil.setVisible(findViewById<RelativeLayout>(R.id.ll_open_with),false)
            else
                if (currentItem != null) {
                    ViewUtil.setVisible(findViewById<RelativeLayout>(R.id.ll_open_with), currentItem.mediaType==2)
                }else{
                    ViewUtil.setVisible(findViewById<RelativeLayout>(R.id.ll_open_with),false)
                }
            handler.removeCallbacksAndMessages(null)
        }
    }

    override fun onPause() {
        super.onPause()
        WidgetUtils.logInfo(logTag, " onPause")
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // A restored position is later clamped or replaced by updateMediaList, so a stale index
        // cannot select past the end.
        currentPosition = savedInstanceState.getInt("mPos", -1)
    }

    /**
     * Closes if permission was revoked while away. It reapplies the bottom bar, brightness and
     * orientation mode (1 sensor, 0 unspecified, 2 left to checkOrientation). The title date comes
     * from currentPath, the path the viewer opened with, not the current page.
     */
    override fun onResume() {
        super.onResume()
        updateActionBarColor(this.getPrefs().getThemeColor())
        Analytics.log(logTag + " onResume")
        if (!hasStoragePermission(1)) {
            finish()
            return
        }

        initBottomActions()
        if (getSettings().getBoolean("max_brightness", false)) {
            val attributes = window.attributes
            attributes.screenBrightness = 1f
            window.attributes = attributes
        }

        if (getSettings().getOrientationMode() == 1) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        } else if (getSettings().getOrientationMode() == 0) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        invalidateOptionsMenu()
        MediaTypes.runOffMainThread {
            val dateText = formatDate(this, currentPath, 1)
            val timeText = formatDate(this, currentPath, 2)
            if (!isFinishing) {
                runOnUiThread(UpdateTitleRunnable(this, dateText, timeText, 3))
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Key read back in onRestoreInstanceState.
        outState.putInt("mPos", currentPosition)
    }

    /**
     * The status bar, bottom bar and action bar all take the fixed dark theme color whatever color
     * is passed; the back indicator is set here too.
     */
    override fun updateActionBarColor(color: Int) {
        Analytics.log(logTag + " updateActionbarColor")
        window.statusBarColor = resources.getColor(R.color.dark_theme_bg_color)
        findViewById<View>(R.id.bottom_actions).setBackgroundResource(R.color.dark_theme_bg_color)
        this.supportActionBar?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.dark_theme_bg_color)))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.lock_ic_toolbar_back)

    }

    /**
     * Detail modes hand back the opening path with current_selected false before the transition
     * finishes.
     */
    override fun supportFinishAfterTransition() {
        if (isEnterDetail || isSelectEnterDetail){
            val intent = Intent()
            intent.putExtra("path",currentPath)
            intent.putExtra("current_selected",false)
            this.setResult(RESULT_OK,intent)
        }
            super.supportFinishAfterTransition()
    }

    /**
     * Only orientation mode 2 locks the screen to the image shape. EXIF 90 or 270 swaps width and
     * height, so a 4000x3000 image tagged ROTATE_90 counts as 3000 wide by 4000 high and locks
     * portrait. A square image leaves the orientation alone, and unreadable EXIF counts as
     * unrotated.
     */
    fun checkOrientation() {
        Analytics.log(logTag + " checkOrientation")
        if (getSettings().getOrientationMode() == 2) {
            var rotate = false
            try {
                val orientation = ExifInterface(getCurrentPath())
                        .getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90 ||
                        orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    rotate = true
                }
            } catch (e: Exception) {
            }
            // Without a known image size the orientation stays as it was.
            val size = applicationContext.getImageSize(getCurrentPath()) ?: return
            val width = if (rotate) size.y  else size.x
            val height = if (rotate) size.x  else size.y
            if (width > height) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else if (width < height) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    /**
     * Entering fullscreen clears the status bar and hides the bottom bar. Leaving restores both,
     * though setBottomActionsVisible still keeps the bar hidden in select modes.
     */
    private fun updateFullscreen() {
        if (fullscreen) {
            this.window.statusBarColor = Color.TRANSPARENT
            DirectoryUtils.animateBottomBar(this, findViewById(R.id.bottom_actions), false)
            setBottomActionsVisible(false)
        } else {
            DirectoryUtils.animateBottomBar(this, findViewById(R.id.bottom_actions), true)
            window.statusBarColor = resources.getColor(R.color.dark_theme_bg_color)
            findViewById<View>(R.id.bottom_actions).setBackgroundColor(resources.getColor(R.color.dark_theme_bg_color))
            stopSlideshow()
            setBottomActionsVisible(true)
        }
    }

    /**
     * Works on items[currentPosition]. Outside private mode it stops early when ensureIndexed
     * returns true or the path is not a media path. Public items with recycling on and a zero
     * timestamp go to the recycle bin; everything else is deleted through DirectoryUtils. Both
     * branches hide the path through pendingPaths first.
     */
    public fun deleteCurrentFile() {


        items.getOrNull(currentPosition)?.let { item ->
            val path = item.path ?: return
            if (!showPrivate) {
                if (StorageUtils.ensureIndexed(this, path) || !AppContext.isMediaPath(path))
                    return
            }

            val dirItem = FileDirItem(path, AppContext.getFileName(path))
            if (!showPrivate && getSettings().isRecycleEnabled() && getCurrentItem2()!!.timestamp == 0L) {
                if (!TextUtils.equals(folderKey, "recycle_bin")) CrashLogger.appendCrashLog(this, "公共相册删除文件到回收站")

                val recyclePath = dirItem.path


                pendingPaths.add(recyclePath)
                val updatedItems = ArrayList<MediaItem>(items.size)
                for (mediaItem in items) {
                    if (!pendingPaths.contains(mediaItem.path)) {
                        updatedItems.add(mediaItem)
                    }
                }
                // The trimmed list reaches the UI thread through UpdateCoversRunnable; trashing
                // then runs off the main thread, and deletion follows only if it succeeds.
                runOnUiThread(UpdateCoversRunnable(this, updatedItems, 5))
                val paths = arrayListOf(path)
                MediaTypes.runOffMainThread(TrashFilesTask(paths, this) { b ->
                    if (b) {
                        DirectoryUtils.deleteItem(
                            this,
                            dirItem,
                            false,
                            false,
                            TrashResultHandler(this@ViewPagerActivity,dirItem)
                        )

                    } else {
                        // On failure the item stays hidden through pendingPaths while the user
                        // sees an unknown-error toast.
                        Analytics.logEvent(
                            this@ViewPagerActivity,
                            "\u5f02\u5e38\u4e8b\u4ef6\u7edf\u8ba1",
                            "\u79fb\u52a8\u5230\u56de\u6536\u7ad9\u5931\u8d25"
                        )
                        Analytics.log("unknown_error")
                        showToastResource(R.string.unknow_error)
                    }
                })

            } else {
                pendingPaths.add(dirItem.path)
                val updatedItems = ArrayList<MediaItem>(items.size)
                for (mediaItem in items) {
                    if (!pendingPaths.contains(mediaItem.path)) {
                        updatedItems.add(mediaItem)
                    }
                }
                // Here the trimmed list goes through ViewActionRunnable before deleteItem, and
                // DeleteResultHandler gets the outcome.
                runOnUiThread(ViewActionRunnable(this,updatedItems,11))
                DirectoryUtils.deleteItem(this,dirItem,false,true,

                    DeleteResultHandler(this@ViewPagerActivity,dirItem))
                CrashLogger.appendCrashLog(this, "私密中删除文件")
                AnalyticsSender.sendGaEvent(this,"detail_delete_ok_toast","")
                if (TextUtils.equals(folderKey, "recycle_bin")) {
                    CrashLogger.appendCrashLog(this, "回收站中删除文件")
                } else if (!getSettings().isRecycleEnabled()) {
                    CrashLogger.appendCrashLog(this, "公共相册彻底删除文件")
                }
            }

        }
    }

    /**
     * Acts only with delete_empty_folders on. It skips anything under the public Downloads folder
     * (prefix compared ignoring case), anything that is not a directory, and folders that still
     * hold items. After deleting, it asks the media store to update the folder's paths.
     */
    fun deleteEmptyFolder() {
        val baseFile      = FileDirItem(folderKey, AppContext.getFileName(folderKey), File(folderKey).isDirectory)
        if (getSettings().getBoolean("delete_empty_folders", false)) {
            val downloadsPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()
            if (!baseFile.path.startsWith(downloadsPath,true) && baseFile.isDirectory && baseFile.countItems(this ,true)== 0) {
                 DirectoryUtils.deleteItem(
                    this,
                    baseFile,
                    true,
                    true
                )
                val folderPaths = ArrayList<String>()
                for (folderPath in arrayListOf(folderKey)) {
                    folderPaths.addAll(StorageUtils.getFolderPaths(File(folderPath)))
                }
                StorageUtils.updateMediaStore(applicationContext, folderPaths, null)
            }
        }
    }

    /**
     * Loads the folder again and feeds the result to updateMediaList; resetPosition decides
     * whether the start path is searched for again.
     */
    fun reloadMedia(resetPosition: Boolean) {
        val mediaFetcher = MediaLoaderTask(applicationContext, folderKey,
                fromRecycleFolder, false, false, showAll, !isEnterDetail, false) {
                mediaItems -> updateMediaList(
                    this@ViewPagerActivity,
                    mediaItems,
                    resetPosition = resetPosition
                )
            }
        mediaFetcher.execute()
    }

    fun findCachedView(id: Int): View = findViewById(id)

    /**
     * Exposed to Java callers as currentPage.
     */
    val currentFragment: ViewerFragment?
        @JvmName("currentPage") get() = getCurrentFragment()

    /**
     * Null until an ItemPagerAdapter is set and again after onDestroy clears the adapter.
     */
    fun getCurrentFragment(): ViewerFragment? {
        val itemPagerAdapter = findViewById<MyViewPager>(R.id.view_pager).adapter as? ItemPagerAdapter
        return itemPagerAdapter?.getFragmentAt(findViewById<MyViewPager>(R.id.view_pager).currentItem)
    }

    /**
     * Sets each bottom button's visibility and click listener. The recycle folder shows only
     * restore and delete, while the recycle_bin key additionally hides share and shows restore
     * with a different listener. The bar itself shows only outside detail modes with the bottom
     * bar enabled.
     */
    fun initBottomActions() {
        Analytics.log(logTag + " initBottomActions")
        if (getSettings().isBottomBarEnabled() && !isEnterDetail && !isSelectEnterDetail) {
            ViewUtil.show(findViewById<View>(R.id.bottom_actions))
        } else {
            ViewUtil.hide(findViewById<View>(R.id.bottom_actions))
        }

        if(fromRecycleFolder) ViewUtil.setVisible(findViewById<RelativeLayout>(R.id.ll_share),false)
        else {
            ViewUtil.setVisible(
                findViewById<RelativeLayout>(R.id.ll_share) ,
                !TextUtils.equals(this@ViewPagerActivity.folderKey, "recycle_bin")
            )
            findViewById<RelativeLayout>(R.id.ll_share).setOnClickListener(
                AddClickListener(
                    this@ViewPagerActivity,
                    3
                )
            )
        }

        if(fromRecycleFolder) ViewUtil.setVisible(findViewById<RelativeLayout>(R.id.ll_open_with),false)
        else {
            // Open-with depends on isOpenable here, while onPageSelected later switches it on
            // mediaType instead.
            ViewUtil.setVisible(findViewById<RelativeLayout>(R.id.ll_open_with), getCurrentItem2()?.isOpenable()?:false)
            findViewById<RelativeLayout>(R.id.ll_open_with).setOnClickListener(BackClickListener(this@ViewPagerActivity,1))
        }

        if(fromRecycleFolder) {
            ViewUtil.setVisible(findViewById<RelativeLayout>(R.id.ll_restore) ,true)
            findViewById<RelativeLayout>(R.id.ll_restore).setOnClickListener(MultiActionClickListener(this@ViewPagerActivity,4))
        }
        else {
            ViewUtil.setVisible(
                findViewById<RelativeLayout>(R.id.ll_restore) ,
                TextUtils.equals(this@ViewPagerActivity.folderKey, "recycle_bin")
            )
            findViewById<RelativeLayout>(R.id.ll_restore).setOnClickListener(
                GalleryClickListener(
                    this@ViewPagerActivity,
                    3
                )
            )
        }
        findViewById<RelativeLayout>(R.id.ll_delete).setOnClickListener(ClickAction(this@ViewPagerActivity,3))
        if(fromRecycleFolder) ViewUtil.setVisible(findViewById<RelativeLayout>(R.id.ll_unlock),false)
        else {
            ViewUtil.setVisible(
                findViewById<RelativeLayout>(R.id.ll_unlock) ,
                showPrivate
            )
            findViewById<RelativeLayout>(R.id.ll_unlock).setOnClickListener(JunkScanClickListener(this@ViewPagerActivity,6))
        }
        // Move is always shown outside the recycle folder; only its enabled state depends on
        // settings.
        if(fromRecycleFolder) ViewUtil.setVisible(findViewById<RelativeLayout>(R.id.ll_move_to),false)
        else {
            ViewUtil.setVisible(
                findViewById<RelativeLayout>(R.id.ll_move_to),
                true
            )
            findViewById<RelativeLayout>(R.id.ll_move_to).isEnabled = getSettings().getBoolean("has_more_than_one_dirs",false)
            findViewById<RelativeLayout>(R.id.ll_move_to).isEnabled = showPrivate
            findViewById<RelativeLayout>(R.id.ll_move_to).setOnClickListener(MultiClickListener(this@ViewPagerActivity,6))
        }

    }

    override fun isSelectable(): Boolean {
        return false
    }

    override fun isDragEnabled(): Boolean {
        return false
    }
}
