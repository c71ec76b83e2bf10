/*
 * Polls every 100 ms and writes the scanning label plus the current size of scanDetails onto the
 * Clean button. The count shown can trail the scan by up to one interval. It only reads
 * scanFinished and scanDetails, which JunkScanActivity owns.
 */
package app.mireria

import applock.lockapps.fingerprint.password.locker.activity.JunkScanActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation
import selravex.applockfinger.fingerprintapplock.R

/**
 * The scan's progress on the Clean button while scanning: the number of paths looked at so far.
 * It ends when the scan has finished.
 */
class ScanProgressCoroutine(@JvmField val activity: JunkScanActivity) : suspend (CoroutineScope) -> Unit {

    constructor(activity: JunkScanActivity, completion: Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) {
        while (!activity.scanFinished) {
            activity.getBinding().cleanButton.setText(
                activity.getString(R.string.junk_scanning) + " " + activity.scanDetails.size
            )
            // delay suspends without blocking the main thread, and cancelling the scope ends the
            // loop here even if scanFinished never turns true.
            delay(100L)
        }
    }
}
