package app.lock2

import android.content.Context
import cylalin.activity.CommonUtils
import com.zennolix.lockapps.Signature
import app.clean.FlowUtils
import app.random.RandomSource

val startTime: RandomSource = FlowUtils.newRandomSource(System.currentTimeMillis())

/**
 * Return type Nothing lets the compiler treat code after a call as unreachable.
 */
fun haltProcess(): Nothing = throw CommonUtils.killProcessWith(0, "System.exit returned normally, while it was supposed to halt JVM.")

fun getSignature(context: Context): String = Signature.getSignatureStr()
