package app.signature

import android.content.Context
import cylalin.activity.KAA
import app.clean.FlowUtils
import app.random.RandomSource
import com.zennolix.lockapps.Signature

object AppSignature {

    val instance: AppSignature? = null

    /**
     * Seeded once from the clock when this object is first initialised, so the value differs per
     * process.
     */
    val startTime: RandomSource = FlowUtils.randomSource(System.currentTimeMillis())

    fun halt(): Nothing {
        throw KAA.d(0, "System.exit returned normally, while it was supposed to halt JVM.")
    }

    fun getSignature(context: Context): String {
        return Signature.getSignatureStr()
    }
}
