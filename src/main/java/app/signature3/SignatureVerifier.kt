/*
 * Compares a fixed slice of the app's signature string against an embedded expected value. The
 * process exits when they differ or when anything in the check throws.
 */
package app.signature3

import android.content.Context
import app.clean.FlowUtils
import com.zennolix.lockapps.Signature
import kotlin.system.exitProcess

object SignatureVerifier {
    /**
     * Seeded with the time the object is initialised, so the comparison length chosen below varies
     * between runs.
     */
    val timestampKey = FlowUtils.newRandom(System.currentTimeMillis())

    fun haltProcess(): Nothing = exitProcess(0)

    @JvmStatic
    fun verifySignature(context: Context) {
        try {
            val signatureCommon = "f8cbeaf78300d06092a864886f70d01"
            val signature = readSignature(context)
            // Takes characters 1141 through 1171, 31 in all, which matches the length of
            // signatureCommon. A shorter signature string throws here and ends in haltProcess.
            val signaturePart = signature.substring(1141, 1172)
            val actualBytes = signaturePart.toByteArray()
            val expectedBytes = signatureCommon.toByteArray()

            // 偶数时间戳时只逐字节比较随机长度的前半部分，否则整体比较
            if (System.currentTimeMillis() % 2 == 0L) {
                // The range is inclusive. For 31 bytes, nextInt(0, 15) yields 0 to 14, so between
                // 1 and 15 leading bytes are compared.
                for (i in 0..timestampKey.nextInt(0, actualBytes.size / 2)) {
                    if (actualBytes[i] != expectedBytes[i]) {
                        haltProcess()
                    }
                }
            } else {
                if (!expectedBytes.contentEquals(actualBytes)) haltProcess()
            }
        } catch (e: Exception){
            // Both a mismatch and an exception end the process with exit code 0.
            e.printStackTrace()
            haltProcess()
        }
    }

    fun readSignature(context: Context): String {
        return Signature.getSignatureStr()
    }


}
