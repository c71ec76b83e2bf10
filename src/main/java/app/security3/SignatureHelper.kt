/*
 * Groups signature helpers. onSignatureMismatch never returns normally, because it throws the
 * value from KAA.d. getCertificateHex ignores its context and returns Signature.getSignatureStr()
 * unchanged.
 */
package app.security3

import android.content.Context
import cylalin.activity.KAA
import com.zennolix.lockapps.Signature
import kotlin.random.Random

/**
 * Signature-related helper functions
 */
object SignatureHelper {
    @JvmField
    val random = Random(System.currentTimeMillis())

    @JvmStatic
    fun onSignatureMismatch(): Nothing {
        throw KAA.d(0, "System.exit returned normally, while it was supposed to halt JVM.")
    }

    /** Return signature string */
    @JvmStatic
    fun getCertificateHex(context: Context): String {
        return Signature.getSignatureStr()
    }
}
