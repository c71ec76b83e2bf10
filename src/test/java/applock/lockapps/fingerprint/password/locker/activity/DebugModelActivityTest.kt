/*
 * Tests DebugModelActivity: the junk it generates is found by the junk scan, its switches and
 * limit field persist, the no-fingerprint switch turns fingerprint off, the banner ad dialog
 * stores the chosen networks, clear-billing consumes a purchase before resetting the premium type,
 * and its rows open dialog previews. setUp and tearDown null the preference, config and ad-info
 * singletons so that each test reloads stored values. tearDown also empties the test purchases and
 * turns clearing back on. idleUntil drives both the main looper and real threads until a condition
 * holds, for work the screen starts off the main thread.
 */
package applock.lockapps.fingerprint.password.locker.activity

import android.app.AppOpsManager
import android.content.Context
import android.content.initializer.KotprefInitProvider
import android.hardware.fingerprint.FingerprintManager
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import androidx.appcompat.app.AlertDialog
import android.widget.TextView
import app.ads.banner.AdHelper
import app.analytics.UserAdInfo
import app.billing.BillingManager
import com.android.billingclient.api.Purchase
import app.analytics.FingerprintAvailability
import app.analytics.LockConfig
import app.analytics.LockSharedPrefs
import app.config.CleanConfig
import app.dialog.security.AdminPromptDialog
import app.dialog.security.AllFilesPermissionDialog
import app.dialog.security.PlayStoreVersionDialog
import app.dialog.security.QuitConfirmDialog
import app.dialog.security.UninstallProtectDialog
import app.dialog.security.UnlockConfirmDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowFingerprintManager
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import selravex.applockfinger.fingerprintapplock.R
import testsupport.BehindSignatureChecks
import testsupport.InstalledApps

/** The debug screen's junk generator, switches and dialog previews. */
@RunWith(RobolectricTestRunner::class)
class DebugModelActivityTest : BehindSignatureChecks() {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        LockSharedPrefs.instance = null // the singletons keep an earlier test's state otherwise
        LockConfig.sInstance = null
        UserAdInfo.instance = null
    }

    @After
    fun tearDown() {
        // Called with no purchases, so none are left for the next test.
        BillingManager.setTestPurchases()
        UserAdInfo.instance = null
        LockSharedPrefs.instance = null
        LockConfig.sInstance = null
        // The switch test turns clearing off through the screen; this sets it back.
        CleanConfig.instance.setClearEnabled(true)
    }

    private fun idleUntil(condition: () -> Boolean) {
        // The deadline is wall-clock time because background threads run in real time, while the
        // main looper moves in its own virtual time, 100 ms per round.
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            // The sleep gives background threads real time to progress between rounds.
            Thread.sleep(20)
        }
        // Fails with "timed out" when the 20-second deadline passed without the condition holding.
        assertTrue("timed out", condition())
    }

    private fun debugScreen() = Robolectric.buildActivity(DebugModelActivity::class.java).setup().get()

    @Test
    fun generatedJunkIsFoundByTheJunkScan() {
        // Creates the Kotpref provider so the preference stores have their context.
        Robolectric.setupContentProvider(KotprefInitProvider::class.java)
        val ops = app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // Grants the all-files app op so the generator may write to external storage.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        // Registers the external storage directory with the shadow so the generator has a place to
        // write.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().path)
        val debug = debugScreen()

        debug.findViewById<View>(R.id.ll_auto_create_trash).performClick()
        // A toast is the signal that generation has finished.
        idleUntil { ShadowToast.getLatestToast() != null }
        // Maps each generated file's path to its length; only names beginning with test_ count, so
        // other files in storage are ignored.
        val generated = Environment.getExternalStorageDirectory().walkTopDown()
            .filter { it.isFile && it.name.startsWith("test_") }.associate { it.path to it.length() }
        // 11 + 12 + 7 files are expected, 30 in all.
        assertEquals(11 + 12 + 7, generated.size)

        JunkScanActivity.start(debug, "debug")
        // Builds the scan from the intent the debug screen recorded, as a real start would deliver
        // it.
        val scan = Robolectric.buildActivity(JunkScanActivity::class.java, shadowOf(debug).nextStartedActivity).setup().get()
        idleUntil { scan.scanComplete }
        // Flattens the scan's groups into one path-to-size map; a path missing from it reads as
        // null.
        val found = scan.mAdapter.mList.mGroups.flatMap { g -> g.items.map { it.path to it.size } }.toMap()
        // Every file but the one in the hidden Download/.um is listed (.log/.xlog/.tmp); that one
        // only the ad-path rules would name, and their database holds no rows in this build.
        for ((path, size) in generated) {
            // The expected value is the file's size, or null under /.um/, so a listed file with
            // the wrong size fails as surely as a missing one.
            assertEquals(path, if (path.contains("/.um/")) null else size, found[path])
        }
    }

    @Test
    fun switchesAndTheLimitFieldSaveTheirValues() {
        val debug = debugScreen()
        debug.findViewById<View>(R.id.feedback_rate_sc).performClick()
        debug.findViewById<Switch>(R.id.switch_clear_enable).performClick()
        // An Enter key ACTION_UP is the event the field acts on to save.
        debug.android81LimitInput.setText("80")
        debug.android81LimitInput.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))

        // Dropping the singletons makes the next reads load from stored preferences, so the checks
        // prove the values were saved and not just held in memory.
        LockSharedPrefs.instance = null
        LockConfig.sInstance = null
        assertTrue(LockConfig.getInstance(app).debugFeedbackRate)
        assertEquals(80, LockSharedPrefs.getInstance().getInt2(app, "third_lock_ad_81_test_value", -1))
        assertFalse(CleanConfig.instance.isDeleteEnabled())

        assertEquals(View.GONE, debug.findViewById<View>(R.id.not_support_fingerprint_layout).visibility) // no sensor
        debug.findViewById<View>(R.id.disable_debug_layout).performClick()
        assertTrue(debug.isFinishing)
        // Reloads the config after the disable row, so the check reads the stored debug flag.
        LockConfig.sInstance = null
        assertFalse(LockConfig.getInstance(app).debugMode)
    }

    @Test
    fun inDebugModeTheNoFingerprintSwitchTurnsFingerprintOff() {
        // Fakes fingerprint hardware so that only the debug switch decides availability.
        Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java)).setIsHardwareDetected(true)
        LockConfig.getInstance(app).debugMode = true
        val debug = debugScreen()
        // Before the switch, fingerprint counts as enabled with hardware present and debug mode
        // on.
        assertTrue(FingerprintAvailability.isFingerprintEnabled(app, debug.adLoader))

        debug.fingerprintSwitch.performClick()
        assertTrue(LockSharedPrefs.getInstance().getBoolean2(app, "debug_not_support_fingerprint", false))
        assertFalse(FingerprintAvailability.isFingerprintEnabled(app, debug.adLoader))
    }

    @Test
    fun adConfigDialogSavesTheChosenNetworks() {
        val debug = debugScreen()
        debug.findViewById<View>(R.id.banner_ad_item).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, AdHelper.bannerAdTypes.indexOf("VK"), 0)
        // The choice is stored as a JSON array of the lowercased name and shown as the same text.
        assertEquals("[\"vk\"]", UserAdInfo.getInstance(app).adBannerConfig)
        assertEquals("[\"vk\"]", debug.findViewById<TextView>(R.id.banner_ad_value).text.toString())

        debug.findViewById<View>(R.id.banner_ad_item).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        // Reloaded so the empty string is read from storage.
        UserAdInfo.instance = null
        assertEquals("", UserAdInfo.getInstance(app).adBannerConfig)
    }

    @Test
    fun clearBillingConsumesThePurchaseThenResetsThePremiumType() {
        // A test purchase of the product ID shown, with token t1 and an empty signature.
        BillingManager.setTestPurchases(Purchase("{\"productId\":\"selravex.applockfinger.fingerprintapplock.removeads\",\"purchaseToken\":\"t1\"}", ""))
        UserAdInfo.getInstance(app).premiumUserType = 2
        val debug = debugScreen()
        val label = debug.findViewById<TextView>(R.id.clear_billing_tv)
        assertTrue(label.text.contains("已付费"))

        debug.findViewById<View>(R.id.clear_billing_layout).performClick()
        // The first click only consumes the purchase; the premium type stays 2 until the second
        // click.
        assertEquals(2, UserAdInfo.getInstance(app).premiumUserType)
        debug.findViewById<View>(R.id.clear_billing_layout).performClick()
        assertEquals(0, UserAdInfo.getInstance(app).premiumUserType)
        assertTrue(label.text.contains("普通用户"))
    }

    @Test
    fun previewsOpenAndTheUnlockConfirmDialogShowsItsFallbackWithoutAnAd() {
        // Installs an app and waits for the loaded app list, so the list holds an entry before the
        // previews open.
        InstalledApps.install(app, "com.example.chat", "Chat")
        LockConfig.getInstance(app).loadAppList(app)
        InstalledApps.awaitAppList(app)
        val debug = debugScreen()

        debug.findViewById<View>(R.id.unlock_confirm_banner).performClick()
        val confirm = ShadowDialog.getLatestDialog() as UnlockConfirmDialog
        assertTrue(confirm.isShowing)
        // No ad ever loads here, so the ad container stays empty and the fallback bottom view is
        // shown.
        assertEquals(0, confirm.findViewById<ViewGroup>(R.id.ad_layout)!!.childCount)
        assertEquals(View.VISIBLE, confirm.findViewById<View>(R.id.bottom_view)!!.visibility)
        confirm.findViewById<View>(R.id.action_close)!!.performClick()
        assertFalse(confirm.isShowing)

        // Each row is paired with the dialog class its click must show; every dialog is dismissed
        // before the next row, so no earlier preview stays open.
        for ((row, dialog) in listOf(
            R.id.play_store_lower_tip to PlayStoreVersionDialog::class.java, R.id.temp_file_banner to AdminPromptDialog::class.java,
            R.id.quit_junk_scan to QuitConfirmDialog::class.java, R.id.junk_all_file_permission to AllFilesPermissionDialog::class.java,
            R.id.turn_on_uninstall_layout to UninstallProtectDialog::class.java)) {
            debug.findViewById<View>(row).performClick()
            // Compares exact classes, so a subclass of the expected dialog would fail.
            assertEquals(dialog, ShadowDialog.getLatestDialog().javaClass)
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            ShadowDialog.getLatestDialog().dismiss()
        }
    }
}
