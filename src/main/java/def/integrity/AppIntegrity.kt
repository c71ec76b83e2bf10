/*
 * Holds a shared Random seeded from the current time, a terminate call that always throws, and a
 * signature lookup that ignores its context argument.
 */
package def.integrity

import android.content.Context
import cylalin.activity.KAA
import com.zennolix.lockapps.Signature
import app.clean.FlowUtils.seededRandom
import kotlin.random.Random

object AppIntegrity {
    @JvmField
    var random: Random = seededRandom(System.currentTimeMillis())

    @JvmStatic
    fun terminate() {
        throw KAA.d(0, "System.exit returned normally, while it was supposed to halt JVM.")
    }

    @JvmStatic
    fun getSignature(@kotlin.Suppress("UNUSED_PARAMETER") context: Context?): String? {
        return Signature.getSignatureStr()
    }
}
