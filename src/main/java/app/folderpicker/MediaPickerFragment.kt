/*
 * Shows one folder's media in a selectable three-column grid and moves chosen items into an album.
 * onCreateView reads the folder path, album and folder count from the fragment arguments, sets the
 * title and calls startMediaLoad. The first load reads cached media and hands a non-empty list to
 * onMediaLoaded; later loads, such as pull-to-refresh, run a MediaLoaderTask instead. isLoading
 * and hasStartedLoad are shared between those steps so only one load starts at a time. Selection
 * callbacks from MixedMediaAdapter drive the hide button and select-all view, and hideFiles passes
 * an album-path-to-items map to FileListLoader, reacting through its callback with progress,
 * result messages and back-stack pops.
 */
package app.folderpicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cylalin.activity.DeferredActionRunnable
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.AnalyticsSender
import app.analytics.LogUtil
import app.backup.AlbumHelper
import app.backup.BackupItem
import app.backup.BackupItemSummary
import app.backup.FileListLoader
import app.backup.FileListPresenter
import app.directory.DatabaseManager
import app.dispatch.DispatchTask
import def.event.EventData
import app.gallery.adapters.MixedMediaAdapter
import app.mireria.GalleryClickListener
import app.mireria.JunkScanClickListener
import app.media.Analytics
import app.media.CrashLogger
import app.media.GridSpacingDecoration
import app.media.TextViewUtils
import def.loaders.MediaLoaderTask
import app.model.BaseMediaItem
import app.model.MediaItem
import app.properties.ProgressDialogHelper
import app.settings.MediaTypes
import def.toast.ViewUtil
import gallery.hidepictures.photovault.lockgallery.lib.mm.views.MyGridLayoutManager
import gallery.hidepictures.photovault.lockgallery.lib.mm.views.MyRecyclerView
import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity
import gallery.hidepictures.photovault.lockgallery.zl.activities.PrivateFolderActivity
import selravex.applockfinger.fingerprintapplock.R
import kotlin.jvm.internal.Ref

class MediaPickerFragment : BaseFragment(), EventData {
    lateinit var dirName: String
    @JvmField
    var dirPath = ""
    @JvmField
    var isNewFolder = false
    /**
     * Request code for the ViewPagerActivity started from a grid item click; onActivityResult
     * matches on it to refresh the selection state.
     */
    val viewPagerRequestCode = 52130
    lateinit var rootView: View
    lateinit var ctx: Context
    lateinit var mediaRefreshLayout: SwipeRefreshLayout
    lateinit var emptyLayout: View
    lateinit var mediaGrid: MyRecyclerView
    lateinit var hideButton: TextView
    /**
     * Cleared in onDestroyView together with the adapter.
     */
    var viewCache = LinkedHashMap<Int, View>()
    /**
     * Replaced wholesale by onMediaLoaded rather than edited in place, so references taken earlier
     * keep pointing at the previous list.
     */
    var mediaItems = ArrayList<BaseMediaItem>()
    @JvmField var mediaAdapter: MixedMediaAdapter? = null

    var hideController: FileListPresenter? = null

    var folderInfo: BackupItem? = null
    var progressDialog: ProgressDialogHelper? = null
    /**
     * Set in the hide result callback from isStateSaved; onResume reads it to decide whether to
     * pop the back stack.
     */
    var hasBackStack = false
    var shouldPopBack = false
    /**
     * Passed on in the hide result callback, incremented by one when isNewFolder is true.
     */
    var folderNum = 0
    /** The album the picked items go into, when one was chosen. */
    val destinationPath: BackupItem?
        get() = folderInfo
    /** The picker moves the files into the vault; it never copies them. */
    @JvmField var isCopy = false
    val mDirName: String
        get() = dirName

    /**
     * Delegates to hideFiles; nothing happens when the item list or album is null.
     */
    fun processMedia(items: List<MediaItem>?, album: BackupItem?, popBack: Boolean) = hideFiles(items, album, popBack)
    lateinit var pickerViewModel: PickerResultViewModel
    /**
     * True from startMediaLoad until onMediaLoaded clears it; while true, further startMediaLoad
     * calls return at once.
     */
    var isLoading = false
    /**
     * False until the first startMediaLoad call, which chooses the cached-media path; every later
     * call uses startAsyncLoad.
     */
    var hasStartedLoad = false
    var loaderTask: MediaLoaderTask? = null
    var hideTask: FileListLoader? = null
    var selectAllView: TextView? = null
    /**
     * Null when the grid has no adapter yet or holds a different adapter type.
     */
    val gridAdapter: MixedMediaAdapter?
    get() {val adapter = mediaGrid.adapter
        return if (adapter is MixedMediaAdapter) {adapter } else null}

    
    /**
     * Compares against the same fixed path token that showMediaItems and onCreateView test for.
     */
    val isRecycleBinFolder: Boolean get() = dirPath == "recycle_bin"
    /**
     * Sets the action bar subtitle from the selection text for i and i1; skipped when the activity
     * is gone or finishing, and any exception is swallowed.
     */
    fun updateTitle(i: Int, i1: Int) {
        try {
            val act = activity
            if (act == null || requireActivity().isFinishing) {return}
            val str : String? = TextViewUtils.getSelectionText(act, i, i1)
            val baseactivity = act as? AppCompatActivity
            baseactivity?.supportActionBar?.setSubtitle(
                TextViewUtils.formatSubtitle(act, str)
            )
        } catch (e : Exception) {return}
    }

     /**
      * Builds the adapter on first use, or, when z is true, swaps the current item list into the
      * existing adapter and redraws it.
      */
     fun showMediaItems(z: Boolean) : Unit{
         val size = this.mediaItems.size
         val hiddenCount : Int
         // An empty list in the favorites or recycle-bin folder, with a stored item count above
         // zero, ends the method without touching the grid; every other case goes on.
         if (size > 0) {hiddenCount = 0} else {
             if (DatabaseManager.getConfig(this.ctx).getStoredItemCount() > 0 &&
                 ("favorites" == this.dirPath || "recycle_bin" == this.dirPath) ) {
                 val safeDirPath = this.dirPath
                 // Only the favorites folder queues ClearFavoritesAction; the recycle bin just
                 // returns.
                 if ("favorites" == safeDirPath) {MediaTypes.runInBackground(
                     ClearFavoritesAction(this))}
                 hiddenCount = 1}
             else {hiddenCount = 0}}
         if (hiddenCount != 0) {return}
         val v0 = this.mediaAdapter
         if (v0 == null) {
             // A fresh adapter starts with a cleared shared selection so earlier picks are not
             // carried over.
             AlbumHelper.selectedItems.clear()
             val act = this.activity
             if (act != null) {
                 val edh = MixedMediaAdapter(
                     act,
                     ArrayList(this.mediaItems),
                     object :
                         MixedMediaAdapter.MediaSelectionListener {
                         override fun onSelectionChanged(count : Int, allSelected : Boolean)
                         {
                             // Selection callbacks can fire after the fragment detaches, so each
                             // one checks attachment first.
                             if (!this@MediaPickerFragment.isAttachedAndNotFinishing()) {return}
                             this@MediaPickerFragment.updateHideButton(count)
                             TextViewUtils.setSelectAllState(this@MediaPickerFragment.selectAllView,allSelected)
                         }
                     override fun onItemClicked(mediaItem : MediaItem?)
                     {
                         if (!this@MediaPickerFragment.isAttachedAndNotFinishing()) {return}
                         val intent = Intent(this@MediaPickerFragment.activity,
                             ViewPagerActivity::class.java)
                         // The !! throws if the adapter reports a click with a null item.
                         intent.putExtra("path", mediaItem!!.path)
                         intent.putExtra("show_all", false)
                         intent.putExtra("show_private", false)
                         intent.putExtra("select_enter_detail", true)
                         intent.putExtra("select_input_enter_detail", true)
                         // The result returns to onActivityResult, which re-reads the selection
                         // because the detail screen can change it.
                         this@MediaPickerFragment.startActivityForResult(
                             intent,
                             this@MediaPickerFragment.viewPagerRequestCode,
                             null
                         )}
                 })
                 this.mediaAdapter = edh
                 this.mediaGrid.adapter = edh
                 // Rebuilds the options menu now that an adapter exists.
                 this.activity?.invalidateOptionsMenu()}
             // Runs whether or not an adapter was created, so the grid layout is set even while
             // detached from an activity.
             this.configureGridLayout()}
         else if (z) {
             v0.items = this.mediaItems
             v0.notifyDataSetChanged()}}

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) : Unit{
        // Only a successful return from the detail screen, with both the select-all view and the
        // adapter present, refreshes the selection UI.
        if (requestCode == this.viewPagerRequestCode && resultCode == Activity.RESULT_OK &&
            this.selectAllView != null && this.gridAdapter != null) {
            val textView = this.selectAllView
            val edh = this.gridAdapter
            val allSelected : Boolean? = if (edh != null) {
                // Everything counts as selected once the selected count reaches the item count;
                // for example 5 of 5 gives true, 4 of 5 gives false.
                edh.getSelectedCount() >= edh.itemCount} else null
            TextViewUtils.setSelectAllState(textView, allSelected!!)
            val edh2 = this.gridAdapter
            val selectedCount : Int? = edh2?.getSelectedCount()
            this.updateHideButton(selectedCount!!)
            this.gridAdapter?.notifyDataSetChanged()
    }
        super.onActivityResult(requestCode, resultCode, intent)}

    /**
     * Forces a vertical three-column grid with no top or bottom margin; the casts throw if the
     * grid's layout manager or layout params are of another type.
     */
    fun configureGridLayout() : Unit{
        val layoutManager = this.mediaGrid.layoutManager
        val gridLayoutManager : MyGridLayoutManager = layoutManager as MyGridLayoutManager
        val layoutParams = this.mediaGrid.layoutParams
        val markerParams = layoutParams as RelativeLayout.LayoutParams
        markerParams.topMargin = 0
        markerParams.bottomMargin = 0
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL)
        this.mediaRefreshLayout.setLayoutParams(LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        gridLayoutManager.spanCount = 3
        // Adds the spacing decoration only when none exists yet, so repeated calls from
        // onCreateView and showMediaItems do not stack spacing.
        if (this.mediaGrid.getItemDecorationCount() <= 0 && gridLayoutManager.spanCount > 1) {
            this.mediaGrid.addItemDecoration(
                GridSpacingDecoration(
                    this.resources.getDimensionPixelSize(
                        R.dimen.cm_dp_2),
                    gridLayoutManager.spanCount)
            )}}

    /**
     * Stops and cancels any running loader before starting a new one, so results from an older
     * load are not delivered alongside newer ones.
     */
    fun startAsyncLoad() : Unit{
        val runningTask = this.loaderTask
        if (runningTask != null) {
            runningTask.mediaFetcher.shouldStop = true
            runningTask.cancel(true)
        }
        val mediaLoaderTask = MediaLoaderTask(
            this.ctx.getApplicationContext(),
            this.dirPath,
            false,
            false,
            false,
            false,
            true,
            true,
            { list ->
            MediaTypes.runInBackground(RemoveItemsAction(this@MediaPickerFragment, list))
        })
        this.loaderTask = mediaLoaderTask
        val appCompatActivity = this.activity
        // When the activity is gone or finishing, the new task is stored but never executed.
        if (appCompatActivity != null && !appCompatActivity.isFinishing()) {
            this.loaderTask?.execute()
        }
    }

    /**
     * The first call reads cached media; later calls, such as pull-to-refresh, run the async
     * loader.
     */
    fun startMediaLoad() : Unit{
        if (this.isLoading) {return}
        this.isLoading = true
        if (this.hasStartedLoad) {
            LogUtil.logDefault("MediaPickerFragment-startGetMedia-startAsyncTask")
            startAsyncLoad()} else {
            LogUtil.logDefault("MediaPickerFragment-startGetMedia-getCachedMedia")
            DatabaseManager.getCachedMedia(
                this.ctx,
                this.dirPath,
                false,
                false,
                false
            ) { list: ArrayList<BaseMediaItem> ->
                if (list.isEmpty()) {
                    val fragmentActivity = activity
                    fragmentActivity?.runOnUiThread(DispatchTask(this, 22)
                    ) } else {onMediaLoaded(this, list, true) }
                val uiActivity = activity
                // Posted to the UI thread after either branch, whether or not the cache had items.
                uiActivity?.runOnUiThread(DeferredActionRunnable(this, 14))
            }

    }
         // Set after getCachedMedia returns, so every call after this one takes the async branch.
         this.hasStartedLoad = true}
    /**
     * The button is shown only for a positive count and its label carries that count; at zero it
     * is hidden and the old text is left as it was.
     */
    fun updateHideButton(i: Int) : Unit{ ViewUtil.setVisibleIf(this.hideButton, i > 0)
        val z : Boolean = i > 0
        if (z) {this.hideButton.text =
        this.resources.getString(R.string.hide_n, Integer.toString(i))}}

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) : Unit{
        inflater.inflate(R.menu.menu_media_picker, menu)
        val mMenuItem = menu.findItem(R.id.select_all)
        val actionView = mMenuItem.actionView
        // The select-all text view lives in the menu item's action view; it stays null if the item
        // has no action view.
        this.selectAllView = actionView?.findViewById(R.id.tv_select_all)
        this.selectAllView?.setOnClickListener(
            GalleryClickListener(
                this,
                5
            )
        )
    }

    /**
     * Arguments must be read before the title and load steps below, since both depend on dirPath.
     */
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        this.rootView = inflater.inflate(R.layout.fragment_picker_media, group, false)
        val baseactivity = this.activity as? AppCompatActivity
        baseactivity?.supportActionBar?.setTitle(this.getString(R.string.albums))
        this.ctx = requireContext()
        // A missing argument leaves dirPath empty rather than null.
        this.dirPath = this.arguments?.getString("path", "") ?: ""
        val backupItemSummary = this
            .arguments?.getParcelable<BackupItemSummary>("om85K6fI")
        // The album stays null when no summary is passed; hideFiles then returns without doing
        // anything.
        this.folderInfo = if (backupItemSummary != null)
        {BackupItem(backupItemSummary)} else null
        this.isNewFolder = this.arguments?.getBoolean("IS_NEW_FOLDER") ?: false
        this.folderNum = this.arguments?.getInt("folder_num") ?: 0
        // Scoped to the activity, so the result string written after hiding outlives this
        // fragment.
        this.pickerViewModel = ViewModelProvider(
            this.requireActivity(),
            ViewModelProvider.NewInstanceFactory()).get(PickerResultViewModel::class.javaObjectType)
        this.setHasOptionsMenu(true)
        this.mediaRefreshLayout = this.rootView.findViewById(R.id.media_refresh_layout)
        this.emptyLayout = this.rootView.findViewById(R.id.media_empty_layout)
        this.mediaGrid = this.rootView.findViewById(R.id.media_grid)
        this.hideButton = this.rootView.findViewById(R.id.btn_hide)
        TextViewUtils.styleRefreshLayout(this.mediaRefreshLayout)
        this.mediaRefreshLayout.setOnRefreshListener { this@MediaPickerFragment.startMediaLoad() }
        val string : String
        // Title order: favorites, then recycle bin, then the configured USB path, and only then a
        // folder-name lookup.
        if (this.dirPath == "favorites")
        {string = this.getString(R.string.favorites)} else if (this.isRecycleBinFolder)
        {string = this.getString(R.string.recycle_bin )}
        else if (this.dirPath == DatabaseManager.getConfig(this.ctx).getUsbPath())
        {string = this.getString(R.string.usb)} else {
            string = DatabaseManager.getFolderName(this.ctx, this.dirPath) }
        this.dirName = string
        // Title errors are swallowed so view creation still finishes.
        try {
        val act = this.activity
        if (act != null && !this.requireActivity().isFinishing)
        {val titleActivity = this.activity as? AppCompatActivity
            titleActivity?.supportActionBar?.setTitle(
                TextViewUtils.formatTitle(act, string)
            )
        }
    } catch (e : Exception)
          {}
        // The load is started before the grid is configured; showMediaItems configures the grid
        // again when it builds the adapter.
        this.startMediaLoad()
        this.configureGridLayout()
        this.hideButton.setOnClickListener(JunkScanClickListener(this, 9))
        return this.rootView
    }

    override fun onDestroy() {super.onDestroy()
        // Resets the subtitle with zero counts as the fragment goes away.
        this.updateTitle(0, 0)}

    override fun onDestroyView() {super.onDestroyView()
        // Dropping the adapter makes the next showMediaItems build a new one for the new view.
        this.mediaAdapter = null
        this.viewCache.clear()
    }
    override fun onResume() {
        super.onResume()
        // Pops two entries only when a hide finished with popBack set, the result callback
        // recorded a saved state, and the state can now be changed.
        if (this.shouldPopBack && this.hasBackStack &&
            this.activity != null && this.requireActivity().supportFragmentManager != null &&
            !this.requireActivity()
                .supportFragmentManager.isStateSaved) {
            this.requireActivity().supportFragmentManager.popBackStack()
            this.requireActivity().supportFragmentManager.popBackStack()}}

    /**
     * Runs only with both items and an album; the map has a single entry keyed by the album path.
     */
    fun hideFiles(d: List<MediaItem>?, c: BackupItem?, popBack: Boolean): Unit {
        if (d == null || c == null) {
            return
        }
        this.hideTask = FileListLoader()
        val map = hashMapOf(Pair(c.path, d))
        val lfh = this.hideTask
        val myHidePictureCallBack = object : FileListPresenter.LoadCallback {
            // Dismisses progress and calls ensureLoader on the current hideController.
            override fun onNameReady(failedPath: String) {
                if (!this@MediaPickerFragment.isAttachedAndNotFinishing()) return
                MediaPickerFragment.dismissProgress(this@MediaPickerFragment)
                this@MediaPickerFragment.hideController?.ensureLoader(
                    this@MediaPickerFragment, 52129)
            }

            override fun onResult(
                successPathSet: MutableSet<String>,
                successCount: Int,
                failedCount: Int,
                extraMessage: String?,
                showAlert: Boolean
            ) {
                if (!this@MediaPickerFragment.isAttachedAndNotFinishing()) return
                AnalyticsSender.send(this@MediaPickerFragment.activity,
                    "vault_hide_ok_toast", "")
                CrashLogger.appendCrashLog(this@MediaPickerFragment.context,
                    "MeidaPickerFragment, onLockSuccess, successCount:$successCount")
                // The cast throws if the host activity is of another type.
                val privateActivity = this@MediaPickerFragment.activity as PrivateFolderActivity?
                if (privateActivity != null && privateActivity.isHidePending) {
                    privateActivity.isHidePending = false
                }
                this@MediaPickerFragment.hideController = null
                if (!this@MediaPickerFragment.isAttachedAndNotFinishing()) return
                MediaPickerFragment.dismissProgress(this@MediaPickerFragment)
                // Picks the message by failure count; for example 8 hidden and 2 failed uses
                // lock_file_success_failed with 8 and 2, while 8 and 0 uses lock_file_success.
                var s = if (failedCount > 0) this@MediaPickerFragment.getString(R.string.lock_file_success_failed, successCount, failedCount)
                else this@MediaPickerFragment.getString(R.string.lock_file_success, successCount)
                if (!showAlert) {
                    if (extraMessage != null) {
                        s = "$s $extraMessage"
                    }
                    // Publishes the message through the activity-scoped view model so the screen
                    // shown after the pops can display it.
                    this@MediaPickerFragment.pickerViewModel.currentPath.value = s
                    if (this@MediaPickerFragment.activity != null && this@MediaPickerFragment.requireActivity().supportFragmentManager != null && !this@MediaPickerFragment.requireActivity().supportFragmentManager.isStateSaved) {
                        this@MediaPickerFragment.requireActivity().supportFragmentManager.popBackStack()
                        this@MediaPickerFragment.requireActivity().supportFragmentManager.popBackStack()
                    }
                    // Read after the popBackStack calls above and reused by onResume.
                    this@MediaPickerFragment.hasBackStack = this@MediaPickerFragment.requireActivity().supportFragmentManager.isStateSaved
                    this@MediaPickerFragment.shouldPopBack = popBack
                    if (!popBack) {
                        // The folder count passed on grows by one for a new folder; for example
                        // folderNum 3 with isNewFolder gives 4.
                        PrivateFolderActivity.showVideoFileList(this@MediaPickerFragment, c, this@MediaPickerFragment.folderNum + if (this@MediaPickerFragment.isNewFolder) 1 else 0, this@MediaPickerFragment.hasBackStack)
                    }
                } else {
                    // With showAlert set, the message shows in a dialog, and PickerDismissListener
                    // handles its dismissal instead of the pops above.
                    val successMsg = extraMessage?.let { "$s $it" } ?: s
                    val ab = AlertDialog.Builder(this@MediaPickerFragment.activity!!, R.style.MyAlertStyle)
                    ab.setMessage(successMsg)
                    ab.setPositiveButton(R.string.action_ok, null)
                    val lhh = PickerDismissListener(this@MediaPickerFragment)
                    ab.setOnDismissListener(lhh)
                    ab.show()
                }
                val rateActivity = this@MediaPickerFragment.activity
                if (rateActivity != null) {
                    val applicationContext = rateActivity.applicationContext
                    // Sets start_private_can_show only when start_rate__can_show is true (default
                    // true) and start_private_showed is false (default false).
                    if (DatabaseManager.getConfig(applicationContext).getBoolean("start_rate__can_show", true) &&
                        !DatabaseManager.getConfig(applicationContext).getBoolean("start_private_showed", false)) {
                        DatabaseManager.getConfig(applicationContext).putBoolean("start_private_can_show", true)
                    }
                }
            }

            override fun onLoadError(errorTips: String) {
                if (!this@MediaPickerFragment.isAttachedAndNotFinishing()) return
                // Logs the error text to analytics before showing it in a dialog.
                Analytics.logEvent(this@MediaPickerFragment.context, "异常事件统计", " 私密导入文件失败:" + errorTips)
                this@MediaPickerFragment.hideController = null
                val ab = AlertDialog.Builder(this@MediaPickerFragment.activity!!, R.style.MyAlertStyle)
                val title = this@MediaPickerFragment.getString(R.string.import_failed)
                val a = ab
                a.setTitle(title)
                a.setMessage(errorTips)
                ab.setPositiveButton(R.string.action_ok, null)
                ab.show()
                MediaPickerFragment.dismissProgress(this@MediaPickerFragment)
            }

            override fun onFinish() {
                if (!this@MediaPickerFragment.isAttachedAndNotFinishing()) return
                // Creates the progress dialog with the total set to the number of items passed in,
                // starting at 0.
                this@MediaPickerFragment.progressDialog = ProgressDialogHelper(this@MediaPickerFragment.activity!!, R.string.hiding_progress, 1)
                this@MediaPickerFragment.progressDialog?.updateProgress(0, d.size)
            }

            override fun onPageProgress(i: Int, i1: Int) {
                if (!this@MediaPickerFragment.isAttachedAndNotFinishing()) return
                this@MediaPickerFragment.progressDialog?.updateProgress(i, i1)
                // Once progress reaches its total, the message switches to a please-wait text
                // while the work finishes.
                if (i == i1) {
                    this@MediaPickerFragment.progressDialog?.updateMessage(this@MediaPickerFragment.getString(R.string.please_wait_it_may_take_a_while))
                }
            }
        }
        // No-op if hideTask is null, which cannot happen right after the assignment above.
        lfh?.lockFiles(map, myHidePictureCallBack)
    }


    companion object {
    const val DEFAULT_FLAG = 0
    /** Read by the runnables only to load this class first. */
    const val sState = 0
    @JvmStatic
    fun dismissProgress(fragment: MediaPickerFragment) {
        if (!fragment.isAttachedAndNotFinishing()) {
            return
        }
        val progressDialogUtil = fragment.progressDialog
        progressDialogUtil?.dismissDialog()
    }

    @JvmStatic
    fun onMediaLoaded(
        fragment: MediaPickerFragment,
    dirMediaList: ArrayList<BaseMediaItem>,
    hasMore: Boolean
    ): Unit {
        fragment.isLoading = false
        val xei = Ref.IntRef()
        val xei1 = Ref.IntRef()
        // With hasMore, the first count is the new size and the second stays 0; otherwise the
        // first is the previous size and the second the new size, e.g. 4 old and 10 new items give
        // 4 and 10.
        if (hasMore) {
            xei.element = dirMediaList.size
        } else {
            xei.element = fragment.mediaItems.size
            xei1.element = dirMediaList.size
        }
        fragment.mediaItems = dirMediaList
        val xei2 = Ref.IntRef()
        // Counts hidden entries among MediaItem objects only; other BaseMediaItem types are never
        // counted.
        for (fah in dirMediaList) {
            if (fah is MediaItem && fah.isHidden()) {
                xei2.element++
            }
        }
        // Number of items not counted as hidden; 10 items with 3 hidden gives 7.
        val i = dirMediaList.size - xei2.element
        // isLoading is already cleared above, so a detached fragment can load again even though no
        // UI update is posted.
        if (fragment.isAttachedAndNotFinishing()) {
            if (!hasMore) {
                val appCompatActivity = fragment.activity
                appCompatActivity?.runOnUiThread(
                    MediaLoadedWithSizeUpdater(
                        fragment,
                        i,
                        xei2,
                        dirMediaList,
                        hasMore,
                        xei,
                        xei1
                    )
                )
                val iterable = fragment.mediaItems
                val list1 = ArrayList<MediaItem>()
                for (o in iterable) {
                    if (o is MediaItem) {
                        list1.add(o)
                    }
                }
                val list2 = ArrayList<MediaItem>()
                for (o in list1) {
                    val mediaItem = o
                    // Keeps only items whose deletedAt is zero, leaving out those with a deletion
                    // time.
                    if (mediaItem.deletedAt == 0L) {
                        list2.add(mediaItem)
                    }
                }
                // Database failures are ignored so loading still completes.
                try {
                    DatabaseManager.getMediaDao(fragment.ctx).saveAll(list2)
                } catch (e: Exception) {
                }
            } else {
                val appCompatActivity = fragment.activity
                appCompatActivity?.runOnUiThread(MediaLoadedUpdater(fragment, i, xei2, dirMediaList, hasMore))
            }
        }
        Unit}}}
