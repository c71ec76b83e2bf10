package app.security.check

import android.content.Context

import com.zennolix.lockapps.Signature

import app.clean.FlowUtils

import java.util.Arrays

import kotlin.system.exitProcess

/**
 * Verifies the application's signature against an expected value and halts the process
 * when it does not match.
 */
object IntegrityCheck {

    // Seed for the random number generator, based on the current time in milliseconds.
    val seed = FlowUtils.fromSeed(System.currentTimeMillis())


    /**
     * Compares a part of the current signature with the expected value, either in full
     * or over a prefix of random length.
     * @param context The application context.
     */
    @JvmStatic
    fun verifySignature(context: Context) {
        try {
            // Takes characters 1370 to 1400. A shorter text throws and the process halts below.
            val currentSignature = getSignatureText(context).substring(1370,1401)
            val expectedSignature = "380a30b1993d73cd00408fcf7ffb8bb"
            val currentSignatureBytes = currentSignature.toByteArray()
            val originalSignatureBytes = expectedSignature.toByteArray()
            // On even milliseconds only a leading run of bytes is checked, with its end taken from
            // seed. Otherwise all bytes must match.
            if (System.currentTimeMillis() % 2 == 0L) {
                var n=1

                for (i in 0..seed.nextInt(0,currentSignatureBytes.size / 2)) {
                    if (currentSignatureBytes[i] != originalSignatureBytes[i]) {
                       n=0
                        break
                    }
                }
                if (n==0){
                    haltProcess()
                }
            } else {
                if (!Arrays.equals(originalSignatureBytes,currentSignatureBytes)) {
                    haltProcess()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            haltProcess()
        }
    }


    fun getSignatureText(context: Context): String {
        return Signature.getSignatureStr()
    }

    /**
     * The Nothing return type tells callers that control never returns from here.
     */
    fun haltProcess(): Nothing {
        exitProcess(0)
    }

}
