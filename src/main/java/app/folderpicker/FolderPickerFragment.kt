/*
 * Shows the device's folders in a grid so the user can pick folders to hide, and opens a media
 * picker for a folder when it is tapped. Scanning runs TempFolderCleaner off the main thread, and
 * its result comes back on the UI thread through DirectoryUpdateTask. That result ends in
 * setupAdapter, which removes duplicates, filters the list and then builds the adapter once or
 * refreshes the existing one. A menu toggle enters and leaves multi-select, and the hide button
 * and the select-all text follow the adapter's selection callbacks. The back press listener is
 * registered only while the fragment is resumed, and needPopBackStack pops the fragment on its
 * next resume.
 */
package app.folderpicker

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.LogUtil
import app.backup.BackupItem
import app.backup.BackupItemSummary
import app.clean.FlowUtils
import app.collections.CollectionUtils3
import app.directory.DatabaseManager
import app.directory.TempFolderCleaner
import app.dispatch.MultiActionRunnable
import app.gallery.adapters.FolderGridAdapter
import app.mireria.JunkScanClickListener
import app.mireria.ScanActionClickListener
import app.media.TextViewUtils
import def.model.Directory
import app.model.MediaItem
import app.properties.ProgressDialogHelper
import app.scanner.FolderScanner
import app.settings.MediaTypes
import app.tasks.MultiTaskRunnable
import def.toast.StorageUtils
import def.toast.ViewUtil
import app.transport.events.CallbackAdapter
import app.ui.helpers.ViewHelper
import def.extensions.toCanonicalLowerPath
import app.viewmodel2.PrivateViewModel
import com.airbnb.lottie.LottieAnimationView
import gallery.hidepictures.photovault.lockgallery.lib.mm.views.MyGridLayoutManager
import gallery.hidepictures.photovault.lockgallery.lib.mm.views.MyRecyclerView
import gallery.hidepictures.photovault.lockgallery.lib.mm.views.MyTextView
import gallery.hidepictures.photovault.lockgallery.zl.activities.PrivateFolderActivity
import selravex.applockfinger.fingerprintapplock.R

class FolderPickerFragment() : BaseFragment(), PrivateFolderActivity.BackPressListener{
    companion object {
        /** Read by the Java runnables only to load this class first. */
        const val NONE = 0
        const val DEFAULT_SORT_TYPE = 0
        const val DIRS_PER_PAGE = 0

        /**
         * Does nothing while the fragment is detached or finishing, or when no helper is set.
         */
        @JvmStatic
        fun updateActionMode(fragment: FolderPickerFragment) {
            if (fragment.isAttachedAndNotFinishing) {
                (fragment.selectionHelper)?.dismissDialog()
            }
        }
    }
    var configHelper: FolderScanner? = null
    @JvmField var filteredDirs = java.util.ArrayList<Directory>()
    @JvmField var adapter: FolderGridAdapter? = null
    var needPopBackStack = false
    /**
     * One field serves the progressDialog and albumHelper properties below, so whatever is
     * assigned through either of them is what updateActionMode dismisses.
     */
    var selectionHelper: ProgressDialogHelper? = null
    @JvmField var isMultiSelect: Boolean = false
    var selectAllText: TextView? = null
    var folderArgs: BackupItem? = null
    var isNewFolder: Boolean = false
    lateinit var rootView: View
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var directoriesGrid: MyRecyclerView
    lateinit var hider_button: TextView
    lateinit var emptyTextLabel: MyTextView
    lateinit var loadingView: View
    @JvmField var lottieLoader: LottieAnimationView? = null
    lateinit var ctx: Context
    var isLoadingStarted = false
    var isUpdating: Boolean = false
    private val viewCache = mutableMapOf<Int, View>()
    @JvmField var itemsByPath = HashMap<String, List<MediaItem>>()

    /**
     * Clears the flag and redraws the menu, so onCreateOptionsMenu hides select-all and the hide
     * button, then empties the adapter's selection and reports it.
     */
    fun exitSelectionMode() {
        isMultiSelect = false
        activity?.invalidateOptionsMenu()
        adapter?.let { adh ->
            adh.selectionMode = false;
            adh.selectedIds.clear();
            // The selection was just cleared, so the second argument is true only for an empty
            // adapter: with 5 folders it reports false, which disables the select-all text.
            adh.listener.onSelectionChanged(
                adh.selectedItemCount(), adh.itemCount == adh.selectedIds.size)
            adh.notifyDataSetChanged()
        }
    }

    // The names the scan, the hide callbacks and the Java runnables use.
    var directories_refresh_layout: SwipeRefreshLayout
        get() = refreshLayout
        set(value) { refreshLayout = value }
    var directories_grid: MyRecyclerView
        get() = directoriesGrid
        set(value) { directoriesGrid = value }
    var directories_empty_text_label: MyTextView
        get() = emptyTextLabel
        set(value) { emptyTextLabel = value }
    var loading_view: View
        get() = loadingView
        set(value) { loadingView = value }
    /** The device folders as the last scan listed them, before it added or dropped any. */
    @JvmField var allDirectories = java.util.ArrayList<Directory>()
    @JvmField var loadRequested = false
    /**
     * This is an alias of needPopBackStack, so setting it true makes the next onResume pop this
     * fragment off the back stack.
     */
    var needReload: Boolean
        get() = needPopBackStack
        set(value) { needPopBackStack = value }
    var progressDialog: ProgressDialogHelper?
        get() = selectionHelper
        set(value) { selectionHelper = value }
    val albumHelper: ProgressDialogHelper?
        get() = selectionHelper
    /** The media of the folders picked for hiding, by folder path. */
    val hiddenFiles: HashMap<String, List<MediaItem>>
        get() = itemsByPath
    val viewModel: PickerResultViewModel
        get() = folderViewModel
    val args: BackupItem?
        get() = folderArgs

    fun getHostActivity() = activity

    fun getHostContext() = context

    fun exitMultiSelect() = exitSelectionMode()

    /** Rescans the device folders (pull to refresh, after a hide); a running scan stops first. */
    fun loadDirectories() {
        isUpdating = true
        loadRequested = true
        // The cleaner's result is posted to the UI thread through the activity, so if the fragment
        // is detached by then, activity is null and the result is dropped.
        MediaTypes.runOffMainThread(TempFolderCleaner(ctx, false, false, false) {
            activity?.runOnUiThread(DirectoryUpdateTask(it, this))
        })
    }

    /**
     * The same as setupAdapter, with the query and the refresh handling passed explicitly instead
     * of taking the defaults.
     */
    fun updateDirs(list: java.util.ArrayList<Directory>, query: String, hideRefresh: Boolean) = setupAdapter(list, query, hideRefresh)

    /** Shows the list as the scan grows it (a new folder found). */
    fun setupLayoutManager(dirs: java.util.ArrayList<Directory>) {
        updateEmptyState(dirs)
        // Passes a copy with an empty query and leaves the refresh indicator as it is.
        setupAdapter(java.util.ArrayList(dirs), "", false)
    }

    val visibleDirs = java.util.ArrayList<Directory>()
    var currentPathPrefix = ""

    /**
     * Both view models are scoped to the activity, so other fragments of the same activity share
     * them, and their first access needs the fragment to be attached.
     */
    private val hiddenViewModel by lazy {
        ViewModelProvider(requireActivity(), ViewModelProvider.NewInstanceFactory()).get(PrivateViewModel::class.java)
    }
    private val folderViewModel by lazy {
        ViewModelProvider(requireActivity(), ViewModelProvider.NewInstanceFactory()).get(PickerResultViewModel::class.java)
    }

    /**
     * Starts the first scan only once per fragment instance, and later calls return at once.
     * Unlike loadDirectories, it leaves loadRequested untouched.
     */
    fun emptyList() {
        if (!isLoadingStarted ) {
            isUpdating = true
            isLoadingStarted = true
                MediaTypes.runOffMainThread(TempFolderCleaner(ctx, false, false,false){
                    activity?.runOnUiThread(DirectoryUpdateTask(it, this))
                })
        } else return
    }

    fun updateTitle() {
        val ctx = this.ctx
        // The stored flag defaults to false, so the singular title is shown until the flag is
        // saved as true.
        val stringId = if (DatabaseManager.getInstance(ctx).getBoolean("has_more_than_one_dirs", false)) R.string.albums else R.string.album
        val text = getString(stringId)
        (activity as? AppCompatActivity)?.supportActionBar?.title = text
    }

    /**
     * Hides the loading view and shows exactly one of the empty label or the grid: an empty list
     * shows the label, anything else shows the grid.
     */
    fun updateEmptyState(directories: java.util.ArrayList<Directory>) {
        val isDataEmpty = directories.isEmpty()
        loading_view.visibility = View.GONE
        ViewUtil.setVisible(directories_empty_text_label, isDataEmpty)
        ViewUtil.setVisible(directories_grid, !isDataEmpty)
    }

    fun setupAdapter(
        list: java.util.ArrayList<Directory>,
        query: String = "",
        hideRefresh: Boolean = true
    ) {
        LogUtil.logDefault("FolderPickerFragment-setupAdapter:" + list.size)
        if (hideRefresh) directories_refresh_layout.isRefreshing = false
        val ctx = this.ctx
        // distinctBy keeps the first directory for each key that toCanonicalLowerPath produces, so
        // later entries that map to the same key are dropped before CollectionUtils3 removes
        // duplicates a second time.
        val filteredList = list.distinctBy { it -> it.path.toCanonicalLowerPath() }
        val uniqueItems = CollectionUtils3.distinctList(filteredList)
        var dirs = uniqueItems

        dirs = DatabaseManager.filterVisibleDirectories(ctx,dirs)

        val directoryTree = DatabaseManager.getInstance(ctx)

        // Every kept directory starts out showing its full file count.
        for (cah in dirs) {
            cah.displayCount = cah.fileCount
        }
        filteredDirs = java.util.ArrayList(dirs)

        val activity = activity
        if (filteredDirs == null)
            return
        // The adapter is built only while the grid has none, and the list then goes to
        // MultiTaskRunnable on the UI thread. Once an adapter exists, MultiActionRunnable applies
        // the query instead. With no activity and no adapter, nothing is shown.
        if (directories_grid.adapter == null && activity != null) {
            val dah  = object : FolderGridAdapter.FolderActionListener{
                // Called by the adapter whenever the selection changes: the flag enables the
                // select-all text, and the count relabels the hide button.
                override fun onSelectionChanged(count: Int, isEnabled: Boolean) {
                    TextViewUtils.setEnabledState(selectAllText, isEnabled)
                    updateHiderButton(count)
                }

                override fun onItemClicked(folder: Directory) {
                    showMediaPickerFragment(folder!!.path)
                }
            }
            val adh = FolderGridAdapter(activity, filteredDirs!!, dah)
            activity.runOnUiThread(MultiTaskRunnable(this, adh, 12))
        } else {
            activity?.runOnUiThread(
                MultiActionRunnable(
                    query,
                    this
                )
            )
        }

    }

/**
 * Copies this fragment's arguments into a new Bundle, so the media picker receives the same extras
 * plus the folder path under "path".
 */
public fun showMediaPickerFragment(folderName:String){
        val mediaPickerFragment = MediaPickerFragment()
        
        val arguments = Bundle(arguments)
        arguments.putString("path", folderName)
        mediaPickerFragment.arguments = arguments
        activity?.let {
            PrivateFolderActivity.replaceFragment(it.supportFragmentManager, mediaPickerFragment, "MediaPickerFragment", true)
        }
    }

    /**
     * Enabled only for a positive count, which is also stored as the tag. For example, 0 disables
     * the button with the dimmed white_a50 color, and 3 enables it in white with 3 in the hide_n
     * text.
     */
    private fun updateHiderButton(selectedCount: Int) {
        hider_button.isEnabled = selectedCount > 0
        hider_button.tag = selectedCount
        hider_button.text = resources.getString(R.string.hide_n, "" + selectedCount)
        val colorId = if (hider_button.isEnabled) R.color.white else R.color.white_a50
        hider_button.setTextColor(resources.getColor(colorId))
    }

    /**
     * Runs again on every invalidateOptionsMenu, so both entering and leaving multi-select rebuild
     * the menu from scratch.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.menu_media_picker, menu)
        val hasItems = (adapter?.itemCount ?: 0) > 0
        if (isMultiSelect) {
            menu.findItem(R.id.multi_select).isVisible = false
            menu.findItem(R.id.select_all).isVisible = true
            selectAllText = menu.findItem(R.id.select_all).actionView?.findViewById(R.id.tv_select_all)
            // The click listener sits on the action view's text, not on the menu item, so taps go
            // through ScanActionClickListener rather than onOptionsItemSelected.
            selectAllText!!.setOnClickListener(ScanActionClickListener(this, 5))
            ViewUtil.setVisible(hider_button, true)
        } else {
            // With no adapter the count is taken as 0, so the multi-select entry stays hidden
            // until folders are present.
            menu.findItem(R.id.multi_select).isVisible = hasItems
            menu.findItem(R.id.select_all).isVisible = false
            ViewUtil.setVisible(hider_button, false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_picker_folder, container, false)
        // ctx must be set before updateTitle and emptyList run, because both read it and it is
        // lateinit.
        ctx = requireContext()
        // A missing argument leaves folderArgs null, and onBackPressed then skips posting a
        // timestamp.
        folderArgs = arguments?.getParcelable<BackupItemSummary?>("om85K6fI")?.let {
            BackupItem(it)
        }

        isNewFolder = arguments?.getBoolean("IS_NEW_FOLDER") ?: false
        setHasOptionsMenu(true)

        updateTitle()
        directories_refresh_layout = rootView.findViewById(R.id.directories_refresh_layout)
        directories_grid = rootView.findViewById(R.id.directories_grid)
        directories_empty_text_label = rootView.findViewById(R.id.directories_empty_text_label)
        loading_view = rootView.findViewById(R.id.loading_view)
        val loadingViewText = loading_view.findViewById<TextView>(R.id.loading_view_text)
        hider_button = rootView.findViewById(R.id.hide_button)
        hider_button.setOnClickListener(JunkScanClickListener(this, 8))

        TextViewUtils.styleRefreshLayout(directories_refresh_layout)
        directories_refresh_layout.setOnRefreshListener(CallbackAdapter(this, 12))

        // This check runs before the span count is forced to 2 further down, so it sees the span
        // count the layout had when inflated.
        val layoutManager = directories_grid.layoutManager as MyGridLayoutManager
        if (directories_grid.itemDecorationCount <= 0 && layoutManager.spanCount > 1) {
            val itemDecoration = GridSpacingDecoration(
                true,
                resources.getDimensionPixelSize(R.dimen.cm_dp_20),
                resources.getDimensionPixelSize(R.dimen.cm_dp_10),
                resources.getDimensionPixelSize(R.dimen.cm_dp_20))
            directories_grid.addItemDecoration(itemDecoration)
        }

        // Mark known sticker folders as private once
        if (!DatabaseManager.getInstance(ctx).getBoolean("spam_folders_checked", false)) {
            // A single fixed sticker folder path is checked, and it is marked private only when it
            // lies under the stored storage root.
            val spamFolders = FlowUtils.toList(arrayOf("/storage/emulated/0/Android/data/com.facebook.orca/files/stickers"))
            val rootPath = DatabaseManager.getInstance(ctx).getStorageRoot()
            for (folderPath in spamFolders) {
                if (StorageUtils.isPathUnder(ctx, folderPath, rootPath))
                    DatabaseManager.getInstance(ctx).addPrivateFolder(folderPath)
            }
            // The flag is saved after the loop even when nothing was added, so the check never
            // runs again.
            DatabaseManager.getInstance(ctx).putBoolean("spam_folders_checked", true)
        }

        // The views used by the scan's result are all bound above, before this first scan starts.
        emptyList()

        val directoriesGridLayout = directories_grid.layoutManager as MyGridLayoutManager
        val layoutParams = directories_grid.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = 0
        layoutParams.bottomMargin = 0
        if (DatabaseManager.getInstance(ctx).getBoolean("scroll_horizontally", false)) {
            // Horizontal: the list wraps its width and fills the height. Vertical is the reverse.
            directoriesGridLayout.setOrientation(RecyclerView.HORIZONTAL)
            directories_refresh_layout.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        } else {
            directoriesGridLayout.setOrientation(RecyclerView.VERTICAL)
            directories_refresh_layout.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // Both orientations use two spans, set after the orientation change.
        directoriesGridLayout.spanCount = 2
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
        }

        // A detached or finishing fragment ignores every menu item.
        if (!isAttachedAndNotFinishing) {
            return false
        }

        if (item.itemId == android.R.id.home) {
            if (isMultiSelect)
                exitSelectionMode()
            else if (!isStateSaved) {
                requireActivity().onBackPressed()
            }
        } else {
            if (item.itemId == R.id.multi_select) {
                // Enters selection mode with the hide button reset to zero, and the redrawn menu
                // then shows select-all.
                isMultiSelect = true

                updateHiderButton(0)
                activity?.invalidateOptionsMenu()
                adapter?.let { adh ->
                    adh.selectionMode = true;
                    adh.notifyDataSetChanged()
                }
            }
        }
        // Returns false even for items it handled, so other handlers still see them.
        return false
    }

    override fun onPause() {
        super.onPause()
        (activity as? PrivateFolderActivity)?.let {
            it.backPressListener = null
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as? PrivateFolderActivity)?.let {
            it.backPressListener = this
        }
        // The flag is cleared before popping, so a later resume does not pop again.
        if (needPopBackStack) {
            needPopBackStack = false
            activity?.supportFragmentManager?.popBackStack()
        }
    }


    /**
     * In multi-select, a back press only leaves selection mode and is consumed. For a new folder,
     * the argument's timestamp is posted to the shared view model, and false lets the activity go
     * back as usual.
     */
    override fun onBackPressed(): Boolean {
        val isMultiSelect = this.isMultiSelect
        if (isMultiSelect) {
            exitSelectionMode()
            return true
        }
        val isNewFolder = this.isNewFolder
        if (isNewFolder) {
            val fileViewItem = folderArgs
            if (fileViewItem != null) {
                folderViewModel.size.value = fileViewItem.timestamp
            }
        }
        return false
    }

}
