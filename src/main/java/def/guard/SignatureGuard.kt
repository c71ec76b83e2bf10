/*
 * Returns the signature string from Signature and ends the process with status 0, alongside a seed
 * created from the current time.
 */
package def.guard

import android.content.Context

import com.zennolix.lockapps.Signature

import app.clean.FlowUtils

import kotlin.system.exitProcess

object SignatureGuard {
    val startSeed = FlowUtils.fromSeed(System.currentTimeMillis())

    fun getAppSignature(context: Context): String {
        return Signature.getSignatureStr()
    }

    fun haltProcess() {
        exitProcess(0)
    }
}
