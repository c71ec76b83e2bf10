package app.junk

import android.app.AppOpsManager
import android.content.Context
import android.content.initializer.KotprefInitProvider
import android.os.Environment
import android.os.Looper
import android.os.Process
import app.display2.FileSizeFormatter
import applock.lockapps.fingerprint.password.locker.activity.JunkScanActivity
import applock.lockapps.fingerprint.password.locker.activity.MireRiaActivity
import cylalin.activity.NAA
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
import java.io.File

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class JunkCleanerFlowTest {

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }

    @Test
    fun scanListsTheJunkAndCleanDeletesTheSelectedFiles() {
        val app = RuntimeEnvironment.getApplication()
        NAA.a = app
        Robolectric.setupContentProvider(KotprefInitProvider::class.java)
        shadowOf(app.packageManager).setPackagesForUid(Process.myUid(), app.packageName)
        shadowOf(app.packageManager).setPackagesForUid(android.os.Binder.getCallingUid(), app.packageName)
        shadowOf(app.packageManager).setPackagesForUid(app.applicationInfo.uid, app.packageName)
        val ops = app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)

        val root = Environment.getExternalStorageDirectory()
        // Android 11+ asks the primary volume's app op; Robolectric lists no volume until one is added.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir(root.path)
        val empty = File(root, "Old/empty").apply { mkdirs() }
        val log = File(root, "Old/run.log").apply { writeBytes(ByteArray(2048)) }
        val tmp = File(root, "cache.tmp").apply { writeBytes(ByteArray(1024)) }
        val apk = File(root, "Download/game.apk").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(4096)) }
        val totalBefore = CleanerSettings.totalCleanSize

        val scan = Robolectric.buildActivity(JunkScanActivity::class.java).setup().get()
        idleUntil { scan.scanComplete }

        val groups = scan.mAdapter.mList.mGroups
        val paths = groups.flatMap { g -> g.items.map { g.title to it.path } }
        assertTrue(paths.contains(app.getString(selravex.applockfinger.fingerprintapplock.R.string.system_file) to log.path))
        assertTrue(paths.any { it.second == tmp.path })
        assertTrue(paths.any { it.second == empty.path })
        assertTrue(paths.contains(app.getString(selravex.applockfinger.fingerprintapplock.R.string.apk_junk) to apk.path))

        // Select every category through its header check box, then Clean.
        for (i in groups.indices) {
            if (groups[i].items.isNotEmpty()) scan.mAdapter.toggleGroup(scan.mAdapter.mList.headerPosition(i), i, 0)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(scan.totalJunkSize, scan.selectedSize)
        scan.getBinding3().cleanButton.performClick()
        idleUntil { scan.isFinishing }

        val next = shadowOf(scan).nextStartedActivity
        val clean = Robolectric.buildActivity(MireRiaActivity::class.java, next).setup().get()
        idleUntil { clean.viewModel.cleanDone.value == true }

        assertFalse(log.exists()); assertFalse(tmp.exists()); assertFalse(apk.exists()); assertFalse(empty.exists())
        // The freed size shown is what was selected: the files plus the folders' own sizes.
        val freed = scan.selectedSize
        val shown = FileSizeFormatter.formatFileSize(app, freed)
        assertEquals(shown.value, clean.binding.tvSizeDo.text.toString())
        assertEquals(shown.unit, clean.binding.tvSizeUnitDo.text.toString())
        assertEquals(freed, CleanerSettings.cleanSize)

        clean.finish()
        val end = System.currentTimeMillis() + 5_000
        while (CleanerSettings.totalCleanSize != totalBefore + freed && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(totalBefore + freed, CleanerSettings.totalCleanSize)
    }
}
