/*
 * Holds a shared random source seeded from the current time, a fail helper that throws whatever
 * the kill call returns, and a signature string lookup.
 */
@file:JvmName("AppSignatureKt")

package app.lock2

import android.content.Context
import cylalin.activity.CommonUtils
import com.zennolix.lockapps.Signature
import app.clean.FlowUtils
import kotlin.random.Random

@JvmField var random: Random = FlowUtils.newRandomSource(System.currentTimeMillis())

fun fail(): Nothing = throw CommonUtils.killProcessWith(0, "System.exit returned normally, while it was supposed to halt JVM.")

fun getSignature(context: Context): String = Signature.getSignatureStr()
