/*
 * Checks that CleanerSettings stores values in its DataStore together with a write time, and that
 * writes made in the store's scope become readable. The provider is set up first, then
 * last_scan_size is read straight from the store while the other fields are polled.
 */
package app.junk

import android.content.initializer.KotprefInitProvider
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CleanerSettingsTest {

    @Test
    fun valuesAreStoredInTheDataStoreWithTheirWriteTime() {
        // Starts the provider as the app would at launch, before any setting is touched.
        Robolectric.setupContentProvider(KotprefInitProvider::class.java)
        val before = System.currentTimeMillis()

        // last_scan_size is a commit key: the write is stored before the setter returns.
        CleanerSettings.lastScanSize = 3_000L
        val prefs = runBlocking { CleanerSettings.dataStore.data.first() }
        assertEquals(3_000L, prefs[longPreferencesKey("last_scan_size")])
        // The companion key with the __udt suffix holds a time at or after before, so it was
        // written during this test.
        assertTrue(prefs[longPreferencesKey("last_scan_size__udt")]!! >= before)

        // The others are written in the store's scope; the totals add up once they land.
        CleanerSettings.cleanSize = 1_000L
        CleanerSettings.totalCleanSize = 500L
        waitFor { CleanerSettings.cleanSize == 1_000L && CleanerSettings.totalCleanSize == 500L }
        // Reads both current values and writes their sum: 500 + 1,000 = 1,500.
        CleanerSettings.totalCleanSize += CleanerSettings.cleanSize
        waitFor { CleanerSettings.totalCleanSize == 1_500L }
        assertEquals(1_500L, CleanerSettings.totalCleanSize)
        assertEquals(3_000L, CleanerSettings.lastScanSize)
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        // Gives up silently after 5 s, leaving the assertions that follow to report the failure.
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(20)
    }
}
