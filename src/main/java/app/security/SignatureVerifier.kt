/*
 * Compares a slice of the app's signature string with a stored value and ends the process on a
 * mismatch or an exception. verifySignature chooses between two comparisons by whether the current
 * time in milliseconds is even. The remaining JVM-facing members expose the same reading, random
 * source and halt.
 */
package app.security

import android.content.Context
import com.zennolix.lockapps.Signature
import java.util.Arrays
import kotlin.random.Random
import kotlin.system.exitProcess

object SignatureVerifier {
    private const val EXPECTED_SIGNATURE = "8a74ce9eb5325f810dea822f5f297c2"
    val rng = Random(System.currentTimeMillis())

    @JvmStatic
    fun verifySignature(context: Context) {
        try {
            // Characters 938 through 968 are taken, and a shorter string throws, which the catch
            // below treats as a mismatch.
            val signature: String = readSignature(context).substring(938, 969)
            val actualBytes = signature.toByteArray()
            val expectedBytes = EXPECTED_SIGNATURE.toByteArray()

            if (System.currentTimeMillis() % 2 == 0L) {
                // Compares only a randomly sized prefix of the signature
                val all = (0..rng.nextInt(0, actualBytes.size / 2)).all { actualBytes[it] == expectedBytes[it] }
                if (!all) {
                    halt()
                }
            } else {
                if (!Arrays.equals(expectedBytes, actualBytes)) {
                    halt()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            halt()
        }
    }

    /**
     * exitProcess(0) ends the process with exit status 0.
     */
    fun halt(): Nothing = exitProcess(0)

    fun readSignature(context: Context): String {
        return Signature.getSignatureStr()
    }

    /** The names DebugModelActivity's first check calls: the certificate, the random source and the halt. */
    @JvmStatic
    fun getSignature(context: Context): String = readSignature(context)

    @JvmField
    val random: Random = rng

    @JvmStatic
    fun onMismatch(): Nothing = halt()
}
