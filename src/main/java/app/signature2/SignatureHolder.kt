/*
 * Provides a time-seeded random source and a terminate call that throws the result of
 * CommonUtils.exitProcess. It also provides getSignature, which returns
 * Signature.getSignatureStr() and ignores its context.
 */
package app.signature2

import android.content.Context
import cylalin.activity.CommonUtils
import com.zennolix.lockapps.Signature
import app.clean.FlowUtils

object SignatureHolder {
    @JvmField
    val random = FlowUtils.seededRandom(System.currentTimeMillis())

    @JvmStatic
    fun terminate(): Nothing {
        throw CommonUtils.exitProcess(0, "System.exit returned normally, while it was supposed to halt JVM.")
    }

    /**
     * Returns the signature string of the app.
     */
    @JvmStatic
    fun getSignature(context: Context): String {
        val messageDigest = Signature.getSignatureStr()
        return messageDigest
    }
}
