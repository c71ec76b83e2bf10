/*
 * Process-wide helpers: a time-seeded random generator, process exit with status 0, and a
 * signature string.
 */
package def.system

import android.content.Context
import com.zennolix.lockapps.Signature
import kotlin.random.Random
import kotlin.system.exitProcess

object AppRuntime {
    @JvmField
    var random: Random = Random(System.currentTimeMillis())

    @JvmStatic
    fun fail() {
        exitProcess(0)
    }

    @JvmStatic
    fun getSignature(context: Context): String = Signature.getSignatureStr()
}
