package def.integrity

import android.content.Context
import cylalin.activity.KAA
import com.zennolix.lockapps.Signature
import app.random.RandomSource
import def.seeding.seededRandom

object AppIntegrity {
    /**
     * Seeded with the current time, so the sequence differs on each process start.
     */
    val launchTime: RandomSource = seededRandom(System.currentTimeMillis())

    /**
     * This method always throws and never returns normally.
     */
    fun haltOrCrash() {
        throw KAA.d(0, "System.exit returned normally, while it was supposed to halt JVM.")
    }

    fun getSignature(@kotlin.Suppress("UNUSED_PARAMETER") context: Context?): String? {
        return Signature.getSignatureStr()
    }
}
