/*
 * Drives the junk cleaner end to end under Robolectric with a paused main looper, so posted work
 * and animations run only when a test idles the looper. The tests seed files on the shadow
 * external storage and set the all-files app op through the AppOpsManager shadow. They open the
 * scan screen from Home's junk card, select categories through their header check boxes, and build
 * the clean screen from the intent the scan screen started. Totals live in CleanerSettings and
 * persist across tests, so assertions compare against values read before the run rather than fixed
 * numbers.
 */
package app.junk

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.initializer.KotprefInitProvider
import android.graphics.Rect
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.text.format.Formatter
import android.view.View
import android.widget.TextView
import app.analytics.LockSharedPrefs
import app.dialog.security.AllFilesPermissionDialog
import app.display2.FileSizeFormatter
import app.junk.scan.JunkItemViewHolder2
import applock.lockapps.fingerprint.password.locker.activity.HomeActivity
import applock.lockapps.fingerprint.password.locker.activity.JunkScanActivity
import applock.lockapps.fingerprint.password.locker.activity.MireRiaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import selravex.applockfinger.fingerprintapplock.R
import java.io.File

/** Home's junk card -> scan -> select -> Clean -> freed size and totals. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class JunkCleanerFlowTest {

    /**
     * Polls the condition. Each round advances the paused main looper by 100 ms of virtual time
     * and sleeps 20 ms of real time, so work on other threads can progress. It gives up after 20 s
     * of wall-clock time and then fails with "timed out" if the condition still does not hold.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }

    /** All-files access granted or not (Android 11+ asks the primary volume's app op). */
    private fun storageAccess(app: Context, mode: Int) {
        // The AppOpsManager shadow stores the mode for this uid and package, so later checks of
        // OPSTR_MANAGE_EXTERNAL_STORAGE see the mode given here.
        val ops = app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, mode)
    }

    /** Clicks a category's header check box until the whole category is checked. */
    private fun checkCategory(scan: JunkScanActivity, group: Int) {
        // A checkState of 1 means fully checked (0 is unchecked, 2 is partly checked, as
        // JunkSelectionTest shows). Up to two clicks are tried, in case the first leaves the
        // header short of fully checked. Each round scrolls to the header, forces a layout,
        // clicks, and idles the looper so the click's posted updates apply.
        val list = scan.getBinding().junkList
        val category = scan.mAdapter.mList.mGroups[group]
        repeat(2) {
            if (category.checkState == 1) return
            list.scrollToPosition(scan.mAdapter.mList.headerPosition(group))
            // The forced 1080x1920 layout binds a holder at the scrolled-to position;
            // findViewHolderForAdapterPosition finds only laid-out holders and would otherwise
            // return null, breaking the cast.
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            val header = list.findViewHolderForAdapterPosition(scan.mAdapter.mList.headerPosition(group)) as JunkItemViewHolder2
            header.binding.checkboxArea.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(1, category.checkState)
    }

    @Test
    fun homeCardScanListsTheJunkAndCleanDeletesTheSelectedFiles() {
        val app = RuntimeEnvironment.getApplication()
        // Setting up KotprefInitProvider gives Kotpref its context before CleanerSettings is read.
        Robolectric.setupContentProvider(KotprefInitProvider::class.java)
        // Creates the shadow external storage directory so the fixture files below can be written
        // under it.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().path)
        storageAccess(app, AppOpsManager.MODE_ALLOWED)
        val root = Environment.getExternalStorageDirectory()
        // There is one fixture per expected outcome: an empty folder, a .log file, a .tmp file, an
        // .apk, and a .txt that no category should claim. Their sizes (2048, 1024, 4096, 10)
        // differ, so each can be told apart in the results.
        val empty = File(root, "Old/empty").apply { mkdirs() }
        val log = File(root, "Old/run.log").apply { writeBytes(ByteArray(2048)) }
        val tmp = File(root, "cache.tmp").apply { writeBytes(ByteArray(1024)) }
        val apk = File(root, "Download/game.apk").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(4096)) }
        val kept = File(root, "Download/notes.txt").apply { writeBytes(ByteArray(10)) }
        // Read before cleaning because the total accumulates across runs; the last check adds the
        // freed size to this value.
        val totalBefore = CleanerSettings.totalCleanSize

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.junkCardView.performClick()
        // Home may start other activities first. The loop drains the started-activity queue until
        // it reaches the scan screen's intent, and open is left null if that intent never came.
        var open: Intent? = shadowOf(home).nextStartedActivity
        while (open != null && open.component?.className != JunkScanActivity::class.java.name) open = shadowOf(home).nextStartedActivity
        // The scan screen is built from the exact intent Home sent, so any extras Home put on it
        // arrive.
        val scan = Robolectric.buildActivity(JunkScanActivity::class.java, open).setup().get()
        idleUntil { scan.scanComplete }

        val groups = scan.mAdapter.mList.mGroups
        val paths = groups.flatMap { g -> g.items.map { g.title to it.path } }
        val system = app.getString(R.string.system_file)
        // Maps each found path to its category title and size; if a path appeared twice, toMap
        // keeps the last pair.
        val found = groups.flatMap { g -> g.items.map { it.path to (g.title to it.size) } }.toMap()
        // .log and .tmp files are system junk; empty folders and .apk files have their own categories.
        assertEquals(system to 2048L, found[log.path])
        assertEquals(system to 1024L, found[tmp.path])
        // Only the title is compared for the folder, because its size is the folder's own size on
        // the file system, not a byte count the test wrote.
        assertEquals(app.getString(R.string.empty_folder), found[empty.path]?.first)
        assertEquals(app.getString(R.string.apk_junk) to 4096L, found[apk.path])
        assertFalse(found.containsKey(kept.path))

        // Only non-empty categories are checked. Afterwards the selection must equal the scan's
        // total, meaning everything found is selected.
        for (i in groups.indices) if (groups[i].items.isNotEmpty()) checkCategory(scan, i)
        assertEquals(scan.totalJunkSize, scan.selectedSize)
        scan.getBinding().cleanButton.performClick()
        // Clean starts the clean screen and finishes the scan screen, so once isFinishing is true
        // the next started activity is available.
        idleUntil { scan.isFinishing }

        // The clean screen is built from the intent the scan screen started last.
        val clean = Robolectric.buildActivity(MireRiaActivity::class.java, shadowOf(scan).nextStartedActivity).setup().get()
        idleUntil { clean.viewModel.cleanDone.value == true }
        assertEquals(android.view.View.GONE, clean.binding.junkAdLayout.visibility) // no ad: the result's slot is hidden

        assertFalse(log.exists()); assertFalse(tmp.exists()); assertFalse(apk.exists()); assertFalse(empty.exists())
        assertTrue(kept.exists())
        // The freed size shown is what was selected: the files plus the folders' own sizes.
        val freed = scan.selectedSize
        // FileSizeFormatter splits the text into a value and a unit, which the clean screen shows
        // in two separate views.
        val shown = FileSizeFormatter.formatFileSize(app, freed)
        assertEquals(shown.value, clean.binding.tvSizeDo.text.toString())
        assertEquals(shown.unit, clean.binding.tvSizeUnitDo.text.toString())
        // cleanSize holds this clean only; totalCleanSize, checked at the end, sums all cleans.
        assertEquals(freed, CleanerSettings.cleanSize)

        // The result: Done, the freed size and the count lie apart on the screen; Done leaves.
        idleUntil { clean.binding.tvDone.alpha == 1f }
        // Returns a view's bounds in window coordinates: its location from getLocationInWindow
        // plus its width and height.
        fun box(v: View) = IntArray(2).also { v.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }
        val done = box(clean.binding.tvDone); val size = box(clean.binding.tvSizeDo); val count = box(clean.binding.tvCount)
        // Done must lie wholly inside the root view.
        assertTrue(Rect(0, 0, clean.binding.root.width, clean.binding.root.height).contains(done))
        assertFalse(Rect.intersects(done, size) || Rect.intersects(done, count) || Rect.intersects(size, count))
        clean.binding.tvDone.performClick()
        assertTrue(clean.isFinishing)
        // This loop only sleeps and never idles the looper, so it waits on work that runs off the
        // main thread, allowing up to 5 s.
        val end = System.currentTimeMillis() + 5_000
        while (CleanerSettings.totalCleanSize != totalBefore + freed && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(totalBefore + freed, CleanerSettings.totalCleanSize)
    }

    @Test
    fun homeQuickScanShowsTheJunkCardWithTheFirstJunkSize() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(KotprefInitProvider::class.java)
        // A new user: no junk size made yet and no scan time (both stores outlive a test).
        LockSharedPrefs.instance = null
        // Setting the time to 0 makes it look as if no fake junk was ever made; idleUntil then
        // waits until the stored value reads back as 0.
        CleanerSettings.lastCreateFakeJunkTime = 0L
        idleUntil { CleanerSettings.lastCreateFakeJunkTime == 0L }

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The card turns visible only after the quick scan, which completes asynchronously.
        idleUntil { home.junkCardView.visibility == View.VISIBLE }
        val size = CleanerSettings.fakeJunkFileSize
        // The first size made for a new user lies between 1 GB and 1.5 GB inclusive (1073741824 to
        // 1610612736 bytes), and it is stored as the last scan size too.
        assertTrue(size in 1024L * 1024 * 1024..1536L * 1024 * 1024)
        assertEquals(size, CleanerSettings.lastScanSize)
        // The card text uses Android's Formatter rather than FileSizeFormatter, placed into the
        // home_junk_size string.
        assertEquals(app.getString(R.string.home_junk_size, Formatter.formatFileSize(app, size)),
            home.findViewById<TextView>(R.id.home_junk_size).text.toString())
        home.junkCardView.performClick()
        var open: Intent? = shadowOf(home).nextStartedActivity
        while (open != null && open.component?.className != JunkScanActivity::class.java.name) open = shadowOf(home).nextStartedActivity
        assertTrue(open != null)
    }

    @Test
    fun grantingAllFilesAccessClosesTheSheetAndScans() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(KotprefInitProvider::class.java)
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().path)
        // MODE_ERRORED denies all-files access, so the scan screen shows its permission sheet
        // instead of scanning.
        storageAccess(app, AppOpsManager.MODE_ERRORED)
        val controller = Robolectric.buildActivity(JunkScanActivity::class.java, Intent(app, JunkScanActivity::class.java)).setup()
        val scan = controller.get()
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet is AllFilesPermissionDialog && sheet.isShowing)
        // The sheet's bottom button opens the all-files access settings through
        // startActivityForResult.
        sheet.findViewById<View>(R.id.dialog_button_bottom).performClick()
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(scan).nextStartedActivityForResult.intent.action)
        // Access is granted while the screen is in the background; the lifecycle calls below
        // replay the return, and on that return the screen checks the op again.
        storageAccess(app, AppOpsManager.MODE_ALLOWED)
        controller.pause().stop().restart().start().resume() // back from the settings
        idleUntil { scan.scanComplete }
        // The sheet is dismissed, and the screen stays open to show its results.
        assertFalse(sheet.isShowing)
        assertFalse(scan.isFinishing)
    }
}
