/*
 * Runs the junk-cleaning result screen. The companion launch packs sizes and flags into the
 * intent, and initViews reads them back, adapts margins to screen size and language, passes a
 * snapshot of the selected junk categories to the view model to clean, and starts loading a native
 * ad. Progress and completion come in through the three view model observers registered in
 * observeViewModel. updateAdLayout decides whether the ad card, its loading animation or a taller
 * result area fills the bottom of the screen. Unless the state was restored, finish updates the
 * shared cleaner totals off the main thread.
 */
package applock.lockapps.fingerprint.password.locker.activity

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.activity.ComponentActivity
import cylalin.activity.AppHelpers
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import applock.lockapps.fingerprint.password.locker.R
import com.airbnb.lottie.LottieAnimationView
import app.ads.banner.CleanFinishNativeAd
import app.mireria.BaseViewModelActivity
import def.base.ClickActionListener
import app.mireria.DialogExitListener
import app.mireria.MireRiaBoolObserver
import app.mireria.MireRiaFlowObserver
import app.mireria.MireRiaObserver
import def.base.NativeAdLoadListener
import app.junk.selection.JunkCategory
import app.welromex.AnalyticsTracker
import app.welromex.AppResources
import def.compat.AndroidVersion
import androidx.core.content.ContextCompat
import app.junk.selection.checkState
import app.junk.selection.selectedCount
import app.mireria.CleanProgressViews
import def.databinding.ActivityJunkCleanNewBinding
import app.dialog.security.QuitConfirmDialog
import app.analytics.AppUtils
import app.analytics.LocaleHelper
import app.analytics.ScreenHelper
import app.display2.FileSizeFormatter
import app.util3.Utils
import app.junk.scan.MireRiaViewModel
import app.junk.scan.SelectedJunkItems
import def.logging.Logger
import app.junk.CleanerSettings
import app.lock.support.DialogThemer
import androidx.viewbinding.ViewBindings as ViewFinder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

open class MireRiaActivity : BaseViewModelActivity<MireRiaViewModel>() {
    /**
     * Built on first access by BindingInflater from the views under the activity's root, so it
     * must not be read before the layout is in place; otherwise the first id that cannot be found
     * throws.
     */
    val binding by lazy { BindingInflater().invoke(this) }
    companion object {
        private const val EXTRA_TEMPORARY_CLEANED_SIZE = "extra_temporary_cleaned_size"
        private const val EXTRA_FAKE_JUNK_SIZE = "extra_fake_junk_size"
        private const val EXTRA_CLEAN_ALL = "extra_clean_all"
        private const val COME_FROM = "come_from"
        private const val EXTRA_FIND_SIZE = "extra_find_size"
        private const val EXTRA_CLEAN_SIZE = "extra_clean_size"

        /**
         * Sets the clean-page flag before the activity exists; onResume sets it again and
         * onDestroy clears it, so it stays true for as long as this screen is alive.
         */
        fun launch(activity: Activity, comeFrom: String, temporaryCleanedSize: Long, fakeJunkSize: Long, cleanAll: Boolean, findSize: Long, cleanSize: Long) {
            Logger.isCleanPageActive = true
            val intent = Intent(activity, MireRiaActivity::class.java)
            // These literal keys must stay identical to the private constants above, because
            // initViews reads the extras back through the constants.
            intent.putExtra("come_from", comeFrom)
            intent.putExtra("extra_temporary_cleaned_size", temporaryCleanedSize)
            intent.putExtra("extra_fake_junk_size", fakeJunkSize)
            intent.putExtra("extra_clean_all", cleanAll)
            intent.putExtra("extra_find_size", findSize)
            intent.putExtra("extra_clean_size", cleanSize)
            activity.startActivity(intent)
        }

        /**
         * Java callers can reach the same launch as a plain static MireRiaActivity.start(...)
         * call.
         */
        @JvmStatic
        fun start(activity: Activity, comeFrom: String, temporaryCleanedSize: Long, fakeJunkSize: Long, cleanAll: Boolean, findSize: Long, cleanSize: Long) =
            launch(activity, comeFrom, temporaryCleanedSize, fakeJunkSize, cleanAll, findSize, cleanSize)
    }

    var hasDialogShown = false
    /**
     * When true, the back press goes straight to the default handling and no exit dialog appears.
     */
    var exitAllowed = false
    var isRestored = false
    @JvmField
    var temporaryCleanedSize = 0L
    @JvmField
    var cleanSize = 0L
    var findSize = 0L
    var hasWindowFocus = false
    var exitDialog: QuitConfirmDialog? = null
    var isSmallScreen: Boolean = false
    /**
     * paramMap below refers to this same map instance, so entries added under either name are
     * visible through both.
     */
    val extraParams = HashMap<String, String>()
    /** The status texts already logged. */
    @JvmField
    val paramMap = extraParams

    /**
     * Lazy for the same reason as binding: it wraps the binding and may only be created once the
     * views exist.
     */
    private val progressViews by lazy { CleanProgressViews(binding) }

    /** The views of the cleaning animation and the result block. */
    fun getCleanProgressViews(): CleanProgressViews = progressViews

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The first blocked back press creates the quit dialog and shows it. Later presses reuse that
     * dialog and show it again, logging the show event, only when it is not already on screen.
     */
    override fun onBackPressed() {
        if (exitAllowed) {
            super.onBackPressed()
            return
        }
        if (exitDialog == null) {
            exitDialog = QuitConfirmDialog(this).apply {
                this.listener = DialogExitListener(this@MireRiaActivity)
                this@MireRiaActivity.exitDialog = this
            }
            exitDialog?.show()
            DialogThemer.logEventWithLabel("clean", "clean_exit_show", "clean")
        }
        if (exitDialog?.isShowing() == false) {
            exitDialog?.show()
            DialogThemer.logEventWithLabel("clean", "clean_exit_show", "clean")
        }
    }

    override fun getViewModelClass(): Class<MireRiaViewModel> = MireRiaViewModel::class.java
    override fun getLayoutId(): Int = R.layout.activity_junk_clean_new

    override fun initViews(savedInstanceState: Bundle?) {
        val params1 = binding!!.cleanFinishLayout.layoutParams as ConstraintLayout.LayoutParams
        // For example, a 2000 px tall screen gets a 560 px top margin for the finish block.
        params1.topMargin = (ScreenHelper.getInstance().screenHeight * 0.28f).toInt()
        binding!!.cleanFinishLayout.layoutParams = params1
        val params = binding!!.clCleanResults.layoutParams as ConstraintLayout.LayoutParams
        // A screen is small when its height is below the cm_dp_640 dimension in pixels. Small
        // screens get tighter margins and a 5% top offset for the results (50 px on a 1000 px
        // screen). Other screens get 10% (200 px on 2000 px).
        if (ScreenHelper.getInstance().screenHeight < AppUtils.getDimensionPixelSize(this, R.dimen.cm_dp_640)) {
            isSmallScreen = true

            val lp = binding.tvFinished.layoutParams as ConstraintLayout.LayoutParams
            lp.topMargin = AppUtils.getDimensionPixelSize(this, R.dimen.cm_dp_6)
            binding.tvFinished.layoutParams = lp

            val lp1 = binding!!.tvCurrentProcessLayout.layoutParams as ConstraintLayout.LayoutParams
            lp1.topMargin = AppUtils.getDimensionPixelSize(this, R.dimen.cm_dp_10)
            binding.tvCurrentProcessLayout.layoutParams = lp1

            params.topMargin = (ScreenHelper.getInstance().screenHeight * 0.05f).toInt()
            val lCleanBottom = binding!!.tvDone.layoutParams as ConstraintLayout.LayoutParams
            lCleanBottom.bottomMargin = AppUtils.getDimensionPixelSize(this, R.dimen.cm_dp_10)
            binding!!.tvDone.layoutParams = lCleanBottom

            // Only on small screens, and only for these two language names, the count alert and
            // process texts shrink to 10sp so that the longer translations fit.
            if ("Português" == LocaleHelper.getLanguageName(this) || "Nederlands" == LocaleHelper.getLanguageName(this)) {
                binding!!.tvCountAlert.setTextSize(10f)
                binding!!.tvCurrentProcess.setTextSize(10f)
            }
        } else {
            params.topMargin = (ScreenHelper.getInstance().screenHeight * 0.1f).toInt()
        }
        binding!!.clCleanResults.layoutParams = params

        if (LocaleHelper.isRtlLayout(this)) {
            binding!!.tvCleanCount.gravity = Gravity.LEFT
            binding!!.tvScanCount.gravity = Gravity.RIGHT
        }


        temporaryCleanedSize = intent.getLongExtra(EXTRA_TEMPORARY_CLEANED_SIZE, 0L)
        intent.getLongExtra(EXTRA_FAKE_JUNK_SIZE, 0L)
        // The default is true when the caller passed no flag.
        cleanAll = intent.getBooleanExtra(EXTRA_CLEAN_ALL, true)
        intent.getStringExtra(COME_FROM)
        if (window != null) {
            window.navigationBarColor = AppResources.getColor2(R.color.transparent)
        }
        cleanSize = intent.getLongExtra(EXTRA_CLEAN_SIZE, 0L)
        findSize = intent.getLongExtra(EXTRA_FIND_SIZE, 0L)


        initAnalytics()

        binding.lottieUp.setRepeatCount(ValueAnimator.INFINITE)
        binding!!.lottieUp.playAnimation()

        // A new list is filled from the shared selection, so the view model cleans a snapshot of
        // the categories that later changes to the shared list do not alter. The copy is shallow:
        // the category objects themselves are shared.
        val selectedItems: MutableList<JunkCategory> = java.util.ArrayList()
        selectedItems.addAll(SelectedJunkItems.selectedItems)
        val viewModel = viewModel
        // Start Clean.
        viewModel.cleanSelectedJunkItems(selectedItems, this)
        // Reset before the ad load starts; updateAdLayout uses it to choose between hiding the ad
        // card and showing the loading animation when no ad is ready yet.
        adHidden = false

        val adLoader = CleanFinishNativeAd.getInstance()
        val adLoadListener = NativeAdLoadListener(this)
        // The loader is a shared singleton, so the load call is serialized on it. Slot argument 3
        // matches the one updateAdLayout passes to isAdEnabled and showAd.
        synchronized(adLoader) {
            adLoader.loadAd(this, 3, adLoadListener)
        }
        binding!!.tvDone.setOnClickListener(ClickActionListener(this, 1))
        // Categories with no selected items are skipped whole. In the rest, clean() is called on
        // each item whose check state is 1.
        for (item in SelectedJunkItems.selectedItems) {
            if (item.selectedCount() > 0) {
                for (itemInfo in item.items) {
                    if (itemInfo.checkState() == 1) {
                        itemInfo.clean()
                    }
                }
            }
        }
        // With nothing cleaned, both count texts are hidden and the size fields keep their layout
        // text.
        if (cleanSize == 0L) {
            binding!!.tvScanCount.visibility = View.GONE
            binding!!.tvCleanCount.visibility = View.GONE
        } else {
            val formattedSizeTip: FileSizeFormatter.FormattedSize =
                FileSizeFormatter.formatFileSize(this@MireRiaActivity, cleanSize + temporaryCleanedSize)
            if (LocaleHelper.isRtlLayout(this)) {
                binding!!.tvScanCount.text = formattedSizeTip.value + formattedSizeTip.unit + "/"
            } else {
                binding!!.tvScanCount.text = "/" + formattedSizeTip.value + formattedSizeTip.unit
            }
            binding!!.tvSizeDo.text = formattedSizeTip.value
            binding!!.tvSizeUnitDo.text = formattedSizeTip.unit
        }

        ScreenHelper.getInstance().setTransparentSystemBars(this)
        // When ScreenHelper reports a changed screen size, the ad card is lifted above the
        // navigation bar. Small screens use only the bar height; others add cm_dp_30, so a 48 px
        // bar becomes 48 px plus that dimension.
        if (ScreenHelper.getInstance().isScreenSizeChanged(this)) {
            val layoutParams = binding.junkAdLayout.layoutParams as ConstraintLayout.LayoutParams
            if (isSmallScreen) {
                layoutParams.bottomMargin = ScreenHelper.getInstance().getNavigationBarHeight(this)
            } else {
                layoutParams.bottomMargin = ScreenHelper.getInstance().getNavigationBarHeight(this) +
                        AppUtils.getDimensionPixelSize(this, R.dimen.cm_dp_30)
            }
            binding.junkAdLayout.layoutParams = layoutParams
        }

    }

    private fun initAnalytics() {
        // Set true first, so the first entry of the flag array below is always true.
        Utils.analyticsChecked = true
        AnalyticsTracker.getInstance().putBoolean(AppHelpers.getAppContext(), "isUseDeepCleanStr", true)
        val context = AppHelpers.getAppContext()
        var openNum = 0
        // A failed preference read falls back to 0 opens instead of breaking screen setup.
        openNum = try {
            AnalyticsTracker.getInstance().getPreferences(context).getInt("open_num", 0)
        } catch (e: java.lang.Exception) {
            // intercept exception
            0
        }
        // True from the fourth open on (openNum 4 or more), as long as the isFourAppShow flag has
        // not been stored.
        val fourOpensNotShown: Boolean = openNum >= 4 && !AnalyticsTracker.getInstance().getBoolean(context, "isFourAppShow", false)
        val feedbackOrRateClicked: Boolean = AnalyticsTracker.getInstance().getFlag(context, "click_feed_back") || AnalyticsTracker.getInstance()
            .getFlag(context, "click_rate_us")
        val rateDialogShownWithoutFiveStars: Boolean = AnalyticsTracker.getInstance().getBoolean(context, "had_show_rate_dialog", false) && !AnalyticsTracker.getInstance()
            .getFlag(context, "is_had_give_five_rate")

        var fiveRateTime: Long = 0
        fiveRateTime = try {
            AnalyticsTracker.getInstance().getPreferences(context).getLong("is_had_give_five_rate_time", 0)
        } catch (e: java.lang.Exception) {
            0
        }
        // A stored time of 0 means no five-star rating was recorded, so the week test is false
        // without reading the clock.
        val weekPassedSinceFiveRate = if (fiveRateTime != 0L) {
            val current = System.currentTimeMillis()
            val rateTime: Long = try {
                AnalyticsTracker.getInstance().getPreferences(context).getLong("is_had_give_five_rate_time", 0)
            } catch (e: java.lang.Exception) {
                0
            }
            //超过1周
            current - rateTime > 7L * 24 * 3600 * 1000
        } else {
            false
        }

        // True only when neither feedback nor rate-us was clicked, the rate dialog was shown
        // without a five-star result, and more than a week has passed since the stored rating
        // time.
        val rateAgainDue = !feedbackOrRateClicked && rateDialogShownWithoutFiveStars && weekPassedSinceFiveRate

        val flags = booleanArrayOf(
            Utils.analyticsChecked,
            false,
            false,
            false,
            false,
            false,
            fourOpensNotShown,
            rateAgainDue
        )
        // The flags are only read, nothing is done with them
        for (flag in flags) {
        }

    }

    var adHidden = false
    /**
     * Chooses the bottom area from the ad state. If ads are off, the card is hidden. If an ad is
     * ready, it is shown and the loading animation is hidden. If no ad is ready and adHidden is
     * set, the card is hidden. Otherwise the loading animation is shown.
     */
    fun updateAdLayout() {
        val nativeAdOpen = CleanFinishNativeAd.getInstance().isAdEnabled(this, 3)
        if (nativeAdOpen) {
            if (CleanFinishNativeAd.getInstance().hasAd()) {
                // The fade runs only while the card is fully transparent, so repeated calls do not
                // restart a 1000 ms fade that is already in progress.
                if (binding.junkAdLayout.alpha == 0f) {
                    binding.junkAdLayout.animate().alpha(1f).setDuration(1000)
                }
                binding.loadingAdAnim.visibility = View.GONE
                CleanFinishNativeAd.getInstance().showAd(this, 3, binding.adContainer)
            } else if (adHidden) {
                binding.junkAdLayout.visibility = View.GONE
            } else {
                if (binding.junkAdLayout.alpha == 0f) {
                    binding.junkAdLayout.animate().alpha(1f).setDuration(1000)
                }
                binding.loadingAdAnim.visibility = View.VISIBLE
            }
        } else {
            binding.junkAdLayout.visibility = View.GONE
        }

        // Once the card is gone, the results area takes over its space: the done button gets a
        // cm_dp_30 bottom margin, and the results lose their bottom constraint (-1 is the
        // ConstraintLayout unset value) and grow by cm_dp_100.
        if (binding.junkAdLayout.visibility == View.GONE) {
            val lPiece = binding.tvDone.layoutParams as ConstraintLayout.LayoutParams
            lPiece.setMargins(lPiece.marginStart, lPiece.topMargin, lPiece.marginEnd, AppUtils.getDimensionPixelSize(this, R.dimen.cm_dp_30))
            val clResultsLayout = binding.clCleanResults.layoutParams as ConstraintLayout.LayoutParams
            clResultsLayout.bottomToTop = -1
            // The increase is added to the current height, so it accumulates over every call that
            // reaches this branch.
            clResultsLayout.height += AppUtils.getDimensionPixelSize(this, R.dimen.cm_dp_100)
            binding.clCleanResults.layoutParams = clResultsLayout
            val pieceLayout = binding.cleanBottomView.layoutParams as ConstraintLayout.LayoutParams
            // After a screen size change, the bottom spacer is as tall as the navigation bar,
            // which keeps the content above it.
            if (ScreenHelper.getInstance().isScreenSizeChanged(this)) {
                pieceLayout.height = ScreenHelper.getInstance().getNavigationBarHeight(this)
                // the value is not used
                AppUtils.getDimensionPixelSize(this, R.dimen.cm_dp_30)
            }
            binding.cleanBottomView.layoutParams = pieceLayout
            binding.cleanBottomView.visibility = View.VISIBLE

            val lCleanBottom = binding!!.tvFinished.layoutParams as ConstraintLayout.LayoutParams
            lCleanBottom.topMargin = AppUtils.getDimensionPixelSize(this, R.dimen.cm_dp_12)
            binding.tvFinished.layoutParams = lCleanBottom
        }
    }

    override fun observeViewModel() {
        // Connects the view model's clean-done flag, status text and cleaned-size streams to
        // observers that each receive this activity and 0.
        viewModel.cleanDone.observe(this, MireRiaBoolObserver(this, 0))
        viewModel.statusTextData.observe(this, MireRiaObserver(this, 0))
        viewModel.cleanedSizeData.observe(this, MireRiaFlowObserver(this, 0))

    }

    /**
     * Looks up every view of the clean layout under the activity's root and returns them as one
     * binding, or throws naming the first view that is missing.
     */
    class BindingInflater : (ComponentActivity) -> ActivityJunkCleanNewBinding {
        override fun invoke(activity: ComponentActivity): ActivityJunkCleanNewBinding {
            val rootView = AndroidVersion.findRootView(activity)
            // Id of the view looked up last, reported when it is missing
            var id = R.id.ad_container
            run {
                // A view of the wrong type makes the cast throw ClassCastException instead of the
                // missing-view exception.
                val adContainer = ViewFinder.findChildViewById(rootView, R.id.ad_container) as FrameLayout? ?: return@run
                id = R.id.cl_clean_results
                val clCleanResults = ViewFinder.findChildViewById(rootView, R.id.cl_clean_results) as NestedScrollView? ?: return@run
                id = R.id.cl_clean_results_content
                val clCleanResultsContent = ViewFinder.findChildViewById(rootView, R.id.cl_clean_results_content) as ConstraintLayout? ?: return@run
                // The root must itself be a ConstraintLayout. It is passed twice to the binding,
                // once as the root view and once as the layout field.
                val clRoot = rootView as ConstraintLayout
                id = R.id.clean_bottom_view
                val cleanBottomView = ViewFinder.findChildViewById(rootView, R.id.clean_bottom_view) as View? ?: return@run
                id = R.id.clean_finish_layout
                val cleanFinishLayout = ViewFinder.findChildViewById(rootView, R.id.clean_finish_layout) as LinearLayout? ?: return@run
                id = R.id.header_layout
                val headerLayout = ViewFinder.findChildViewById(rootView, R.id.header_layout) as ConstraintLayout? ?: return@run
                id = R.id.iv_clean_complete
                val ivCleanComplete = ViewFinder.findChildViewById(rootView, R.id.iv_clean_complete) as ImageView? ?: return@run
                id = R.id.junk_ad_layout
                val junkAdLayout = ViewFinder.findChildViewById(rootView, R.id.junk_ad_layout) as CardView? ?: return@run
                id = R.id.loading_ad_anim
                val loadingAdAnim = ViewFinder.findChildViewById(rootView, R.id.loading_ad_anim) as LottieAnimationView? ?: return@run
                id = R.id.lottie_clean
                val lottieClean = ViewFinder.findChildViewById(rootView, R.id.lottie_clean) as LottieAnimationView? ?: return@run
                id = R.id.lottie_up
                val lottieUp = ViewFinder.findChildViewById(rootView, R.id.lottie_up) as LottieAnimationView? ?: return@run
                id = R.id.space_mid
                val spaceMid = ViewFinder.findChildViewById(rootView, R.id.space_mid) as Space? ?: return@run
                id = R.id.top_guide_line
                val topGuideLine = ViewFinder.findChildViewById(rootView, R.id.top_guide_line) as Space? ?: return@run
                id = R.id.tv_clean_count
                val tvCleanCount = ViewFinder.findChildViewById(rootView, R.id.tv_clean_count) as TextView? ?: return@run
                id = R.id.tv_count
                val tvCount = ViewFinder.findChildViewById(rootView, R.id.tv_count) as TextView? ?: return@run
                id = R.id.tv_count_alert
                val tvCountAlert = ViewFinder.findChildViewById(rootView, R.id.tv_count_alert) as TextView? ?: return@run
                id = R.id.tv_current_process
                val tvCurrentProcess = ViewFinder.findChildViewById(rootView, R.id.tv_current_process) as TextView? ?: return@run
                id = R.id.tv_current_process_layout
                val tvCurrentProcessLayout = ViewFinder.findChildViewById(rootView, R.id.tv_current_process_layout) as ConstraintLayout? ?: return@run
                id = R.id.tv_done
                val tvDone = ViewFinder.findChildViewById(rootView, R.id.tv_done) as TextView? ?: return@run
                id = R.id.tv_finish
                val tvFinish = ViewFinder.findChildViewById(rootView, R.id.tv_finish) as TextView? ?: return@run
                id = R.id.tv_finished
                val tvFinished = ViewFinder.findChildViewById(rootView, R.id.tv_finished) as TextView? ?: return@run
                id = R.id.tv_scan_count
                val tvScanCount = ViewFinder.findChildViewById(rootView, R.id.tv_scan_count) as TextView? ?: return@run
                id = R.id.tv_scanning
                val tvScanning = ViewFinder.findChildViewById(rootView, R.id.tv_scanning) as TextView? ?: return@run
                id = R.id.tv_size_do
                val tvSizeDo = ViewFinder.findChildViewById(rootView, R.id.tv_size_do) as TextView? ?: return@run
                id = R.id.tv_size_do_layout
                val tvSizeDoLayout = ViewFinder.findChildViewById(rootView, R.id.tv_size_do_layout) as ConstraintLayout? ?: return@run
                id = R.id.tv_size_unit_do
                val tvSizeUnitDo = ViewFinder.findChildViewById(rootView, R.id.tv_size_unit_do) as TextView? ?: return@run
                return ActivityJunkCleanNewBinding(
                    clRoot, adContainer, clCleanResults, clCleanResultsContent,
                    clRoot, cleanBottomView, cleanFinishLayout, headerLayout, ivCleanComplete,
                    junkAdLayout, loadingAdAnim, lottieClean, lottieUp, spaceMid,
                    topGuideLine, tvCleanCount, tvCount, tvCountAlert, tvCurrentProcess,
                    tvCurrentProcessLayout, tvDone, tvFinish, tvFinished, tvScanCount,
                    tvScanning, tvSizeDo, tvSizeDoLayout, tvSizeUnitDo
                )
            }
            // Reached only when a lookup returned null. getResourceName gives the full
            // "package:id/name" form for the message.
            val resourceName = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }
    var cleanAll = true
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restored instances skip the total update in finish, so the cleaned size is not added a
        // second time.
        isRestored = savedInstanceState.getBoolean("is_restore", false)
    }

    /**
     * The update runs on the IO dispatcher in a fresh scope that is not tied to this activity, so
     * it keeps running after the activity is gone. It uses the cleaner settings' own cleanSize,
     * not this activity's field.
     */
    override fun finish() {
        super.finish()
        if (!isRestored) {
            CoroutineScope(SupervisorJob() + Dispatchers.Main).launch(Dispatchers.IO) {
                CleanerSettings.totalCleanSize += CleanerSettings.cleanSize
                CleanerSettings.lastScanSize =
                    CleanerSettings.lastScanSize - CleanerSettings.cleanSize
                // For example, a lastScanSize of 500 minus a cleanSize of 500 gives 0 and stamps
                // the time. Cleaning 200 leaves 300 and does not stamp it.
                if (CleanerSettings.lastScanSize <= 0L) {
                    //全部清理完毕
                    CleanerSettings.lastCleanTime = System.currentTimeMillis()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.isCleanPageActive = false
    }

    override fun onResume() {
        super.onResume()
        // Logs the finish-screen event on every resume, not only on the first one.
        DialogThemer.logEvent("clean", "clean_finish_show")
        Logger.isCleanPageActive = true
    }

    /**
     * The flag latches true on the first focus callback, whether focus was gained or lost, and
     * this class never resets it.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (!hasWindowFocus) {
            hasWindowFocus = true
        }
    }
    override fun setupStatusBar() {
        try {
            // Content is laid out behind a transparent status bar, so the toolbar must make room
            // for the bar itself.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    )


            window.statusBarColor = Color.TRANSPARENT

            window?.statusBarColor = ContextCompat.getColor(this, R.color.transparent)
            getToolbar()?.let { toolbar ->
                val statusBarHeight = AppHelpers.statusBarHeight(toolbar.context)
                val params = toolbar.layoutParams
                // For example, a 72 px status bar turns a 168 px toolbar into 240 px and pushes
                // its content down with 72 px of top padding.
                params.height += statusBarHeight
                toolbar.layoutParams = params

                // Adjust padding to account for status bar height
                toolbar.setPadding(
                    toolbar.paddingLeft,
                    statusBarHeight,
                    toolbar.paddingRight,
                    toolbar.paddingBottom
                )
            }
        } catch (e: Exception) {
            // A failure anywhere above is only printed, so the navigation icon and the title below
            // are still set.
            e.printStackTrace()
        }
        applyNavigationIcon()

        val toolbarTvToolbar: TextView? = getToolbar()?.findViewById(R.id.tv_toolbar);
        toolbarTvToolbar?.visibility = View.VISIBLE

        // Sets the title on the same tv_toolbar view that was made visible just above; nothing
        // happens if the toolbar or that view is absent.
        getToolbar()?.findViewById<TextView>(R.id.tv_toolbar)?.setText(R.string.fun_junk_remover_title)
    }
}
