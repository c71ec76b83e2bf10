/*
 * Drives the junk scan from storage permission to cleaning. initData asks for storage access, and
 * StoragePermissionResultHandler either scans or takes the all-files or explanation path; when
 * access is granted in the settings screen, onResume notices it and starts the scan. The view
 * model's LiveData feed the observers set in observeViewModel, and the adapter's check callback
 * writes the checked total back into cacheSizeData. selectedSize and hasSelectedJunk decide
 * whether the clean button is enabled, and back always goes through a quit dialog.
 */
package applock.lockapps.fingerprint.password.locker.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.storage.StorageManager
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.dialog.confirm.BaseBottomSheetDialog
import app.dialog.security.AllFilesPermissionDialog
import app.dialog.security.ApplyStorageDialog
import app.dialog.security.QuitConfirmDialog
import app.dialog.security.WhyNeedFileManagerDialog
import app.display2.FileSizeFormatter
import app.junk.binding.ActivityJunkScanBinding
import app.junk.scan.JunkScanViewModel
import app.junk.scan.MireRiaAdapter
import app.junk.scan.ScanState
import app.junk.scan.WhiteListChecker
import app.junk.scan.startScan
import app.junk.selection.JunkFolderItem
import app.mireria.BaseViewModelActivity
import app.mireria.CleanDialogCallback
import app.mireria.GalleryClickListener
import app.mireria.JunkGroupObserver
import app.mireria.JunkScanSizeObserver
import app.mireria.JunkScanStateObserver
import app.mireria.ScanProgressCallback
import app.mireria.ScanResultObserver
import app.mireria.StartCleanCoroutine
import app.mireria.StoragePermissionResultHandler
import app.base.PermissionActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import selravex.applockfinger.fingerprintapplock.R

/**
 * The junk scan: asks for storage access, scans, lists what was found by category with sizes and
 * check boxes, and hands the selection to the clean screen (MireRiaActivity).
 */
class JunkScanActivity : BaseViewModelActivity<JunkScanViewModel>() {

    @JvmField
    var adapter: MireRiaAdapter? = null
    /**
     * Throws if read before initViews has set adapter.
     */
    val mAdapter: MireRiaAdapter
        get() = adapter!!

    @JvmField
    var scanState: ScanState? = null
    @JvmField
    var scanFinished = false
    val isScanFinished: Boolean
        get() = scanFinished
    var scanComplete = false

    /** The progress shown while scanning; the results are shown once it has ended. */
    @JvmField
    var animationJob: Job? = null
    /**
     * With no job, a new job that is already complete is returned, so joining it returns at once.
     */
    val progressFlow: Job
        get() = animationJob ?: Job().apply { complete() }

    /** Paths of the files found, in the order they came. */
    @JvmField
    val scanDetails: MutableList<String> = ArrayList()
    @JvmField
    var totalJunkSize = 0L
    @JvmField
    var selectedSize = 0L
    var cleanTime = 0L
    var comeFrom = ""
    var permissionRequested = false
    var messageHandler: Handler? = null
    var applyStorageDialog: ApplyStorageDialog? = null

    private var binding: ActivityJunkScanBinding? = null
    private var exitDialog: QuitConfirmDialog? = null
    private var allFilesDialog: AllFilesPermissionDialog? = null

    override fun getLayoutId(): Int = R.layout.activity_junk_scan

    override fun getViewModelClass(): Class<JunkScanViewModel> = JunkScanViewModel::class.java

    /**
     * Both this and getFadeBanner return the same binding and throw before initViews.
     */
    fun getBinding(): ActivityJunkScanBinding = binding!!

    fun getFadeBanner(): ActivityJunkScanBinding = binding!!

    override fun initViews(savedInstanceState: Bundle?) {
        // bind wraps the existing root view found by id, so the layout must contain
        // junk_scan_root.
        val views = ActivityJunkScanBinding.bind(findViewById<View>(R.id.junk_scan_root)!!)
        binding = views
        comeFrom = intent.getStringExtra(COME_FROM) ?: ""
        applyNavigationIcon()
        views.toolbar.findViewById<TextView>(R.id.tv_toolbar)?.setText(R.string.fun_junk_remover_title)
        views.mediumJunkBg.visibility = View.INVISIBLE
        views.largeJunkBg.visibility = View.INVISIBLE

        // The adapter starts with the groups the view model already holds, or an empty list before
        // any scan.
        val groups = viewModel.groups.value ?: emptyList()
        // On every check change the adapter calls the first lambda, which sums selectedSize over
        // all groups into cacheSizeData; groups with 3 and 5 selected give 8.
        adapter = MireRiaAdapter(
            groups,
            { viewModel.cacheSizeData.value = mAdapter.mList.mGroups.sumOf { it.selectedSize } },
            { _, _ -> },
            WHITE_LIST,
            GalleryClickListener(this, 0)
        )
        views.junkList.layoutManager = LinearLayoutManager(this)
        views.junkList.adapter = adapter
        views.cleanButton.setText(getString(R.string.junk_clean))
        views.cleanButton.isEnabled = false
        // The clean step runs as a coroutine in lifecycleScope, so it is cancelled if the activity
        // is destroyed.
        views.cleanButton.setOnClickListener { lifecycleScope.launch { StartCleanCoroutine(this@JunkScanActivity)(this) } }

        messageHandler = Handler(Looper.getMainLooper()) { msg ->
            // After the settings screen opens, look again until access is granted.
            if (msg.what == MSG_CHECK_PERMISSION && permissionRequested && !hasStoragePermission()) {
                // Each pass queues the next one 500 ms later; the loop ends once access is granted
                // or permissionRequested is cleared, and it never starts the scan itself.
                messageHandler?.sendEmptyMessageDelayed(MSG_CHECK_PERMISSION, 500L)
            }
            true
        }
    }

    override fun initData() {
        // Granted: scan. Refused: all-files access (Android 11+) or the storage explanation.
        handlePermission(PermissionActivity.CODE_STORAGE, StoragePermissionResultHandler(this))
    }

    override fun observeViewModel() {
        // Bound to this activity's lifecycle, each observer gets updates only while the screen is
        // started and is removed on destroy.
        viewModel.selection.observe(this, JunkGroupObserver(this))
        viewModel.junkSize.observe(this, JunkScanSizeObserver(this))
        viewModel.scanState.observe(this, JunkScanStateObserver(this))
        viewModel.cacheSize.observe(this, ScanResultObserver(this, 0))
    }

    fun startScan() {
        lifecycleScope.launch { viewModel.startScan(false, null) }
    }

    /** The scan is over: the list can be reviewed and cleaned. */
    fun onScanFinished() {
        scanFinished = true
        binding?.scanPathText?.visibility = View.INVISIBLE
        updateCleanButton()
    }

    fun updateCleanButton() {
        val views = binding ?: return
        // A positive selectedSize or, on Android 11+, a checked app-cache folder enables it; with
        // only app caches checked, selectedSize is 0 and the button is enabled with the plain
        // label.
        val enabled = selectedSize > 0 || hasSelectedJunk()
        views.cleanButton.isEnabled = enabled
        if (selectedSize > 0) {
            val size = FileSizeFormatter.formatFileSize(this, selectedSize)
            // The formatted value and unit are joined with no space into the label.
            views.cleanButton.setText(getString(R.string.junk_clean_x, size.value + size.unit))
        } else {
            views.cleanButton.setText(getString(R.string.junk_clean))
        }
        views.cleanButton.invalidate()
    }

    /**
     * Checked app caches. From Android 11 other apps' caches can only be cleared by the system,
     * which asks the user ([requestClearAppCache]).
     */
    fun hasSelectedJunk(): Boolean {
        // Below Android 11 this is always false, so only selectedSize can enable cleaning.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return false
        val groups = adapter?.mList?.mGroups ?: return false
        // Only JunkFolderItem entries are looked at, and any checkedState other than 0 counts.
        return groups.any { group -> group.items.any { it is JunkFolderItem && it.checkedState != 0 } }
    }

    fun requestClearAppCache() {
        try {
            // If the system's clear-cache screen can't be started, the exception is only logged
            // and this screen stays as it is.
            startActivityForResult(Intent(StorageManager.ACTION_CLEAR_APP_CACHE), REQUEST_CLEAR_CACHE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** All-files access (Android 11+): grant opens the settings; "why" explains; close leaves. */
    fun showAllFilesAccessDialog() {
        val dialog = AllFilesPermissionDialog(this)
        allFilesDialog = dialog
        dialog.listener = object : BaseBottomSheetDialog.DialogCallback {
            override fun onTopClick() {
                finish()
            }

            override fun onBottomClick() {
                ScanProgressCallback(this@JunkScanActivity).onBottomClick()
            }

            override fun onCloseClick() {
                finish()
            }

            override fun onTipClick() {
                // The explanation dialog gets the same ScanProgressCallback as the bottom button,
                // so granting from either goes the same way.
                val why = WhyNeedFileManagerDialog(this@JunkScanActivity)
                why.listener = ScanProgressCallback(this@JunkScanActivity)
                why.show()
            }
        }
        dialog.show()
    }

    override fun onResume() {
        super.onResume()
        // Runs on returning from the settings screen with access; the flag is cleared first, so a
        // later resume doesn't start a second scan.
        if (permissionRequested && hasStoragePermission()) {
            permissionRequested = false
            messageHandler?.removeMessages(MSG_CHECK_PERMISSION)
            allFilesDialog?.dismiss()
            startScan()
        }
    }

    override fun onBackPressed() {
        // Leaving asks first, during the scan as after it.
        val dialog = exitDialog ?: QuitConfirmDialog(this).also {
            it.listener = CleanDialogCallback(this)
            exitDialog = it
        }
        // The dialog is made once and reused, and the isShowing check keeps a second press from
        // showing it twice; super.onBackPressed is never called, so leaving goes only through
        // CleanDialogCallback.
        if (!dialog.isShowing) dialog.show()
    }

    override fun onDestroy() {
        // Stops the permission re-check loop so no message outlives the activity.
        messageHandler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        const val COME_FROM = "come_from"
        private const val REQUEST_CLEAR_CACHE = 102
        private const val MSG_CHECK_PERMISSION = 200

        /** No package is kept from cleaning. */
        private val WHITE_LIST = object : WhiteListChecker {
            override fun isWhiteListed(packageName: String): Boolean = false
        }

        @JvmStatic
        fun start(context: Context, comeFrom: String) {
            // No NEW_TASK flag is added, so the context should be an activity.
            context.startActivity(Intent(context, JunkScanActivity::class.java).putExtra(COME_FROM, comeFrom))
        }
    }
}
