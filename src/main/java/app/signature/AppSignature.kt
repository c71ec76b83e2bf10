/*
 * Holds a shared Random seeded from the current time in milliseconds. getSignature returns
 * Signature.getSignatureStr() without using its context, and fail throws whatever
 * CommonUtils.exitProcess returns.
 */
package app.signature

import android.content.Context
import cylalin.activity.CommonUtils
import app.clean.FlowUtils
import kotlin.random.Random
import com.zennolix.lockapps.Signature

object AppSignature {

    val instance: AppSignature? = null

    @JvmField
    var random: Random = FlowUtils.randomSource(System.currentTimeMillis())

    @JvmStatic
    fun fail(): Nothing {
        throw CommonUtils.exitProcess(0, "System.exit returned normally, while it was supposed to halt JVM.")
    }

    @JvmStatic
    fun getSignature(context: Context): String {
        return Signature.getSignatureStr()
    }
}
