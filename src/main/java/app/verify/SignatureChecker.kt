/*
 * Compares a fixed slice of the app signature string with an embedded byte sequence and calls
 * haltJvm on mismatch. verifySignature takes characters 419 to 449. On an even current millisecond
 * it checks only a random-length prefix, otherwise the full arrays. Any exception, such as a
 * signature shorter than 450 characters, also leads to haltJvm.
 */
package app.verify

import android.content.Context
import cylalin.activity.CommonUtils
import com.zennolix.lockapps.Signature
import app.clean.FlowUtils
import java.util.Arrays

object SignatureChecker {
    val random = FlowUtils.seededRandom(System.currentTimeMillis())

    fun haltJvm(): Nothing {
        throw CommonUtils.exitProcess(0, "System.exit returned normally, while it was supposed to halt JVM.")
    }

     fun getSignature(context: Context): String {
        val messageDigest = Signature.getSignatureStr()
         return messageDigest
    }


    // 验证方法
    @JvmStatic
    fun verifySignature(context: Context) {
        try {
            val signatureGot = getSignature(context).substring(419,450)


            val signatureLog = "86c6f636b310e300c060355040b1305".toByteArray()

            val signatureGot2 = signatureGot.toByteArray()

            //随机选择只比较随机长度的前缀，或者比较全部
            val nextValue = System.currentTimeMillis()
            if (nextValue % 2 == 0L){
                val end = random.nextInt(0, signatureGot2.size / 2)
                var i = 0
                // With end = 4 the loop checks bytes 0 through 4. i stays at or below end only
                // when the loop broke early on a differing byte.
                while (i <= end){
                    if (signatureLog[i] != signatureGot2[i]){
                        break
                    }
                    i++
                }
                //提前跳出说明存在不一致的字节
                if (i <= end){
                    haltJvm()
                }
            }else{
                if (!Arrays.equals(signatureLog,signatureGot2)){
                    haltJvm()
                }
            }
        }catch (e : Exception){
            e.printStackTrace()
            haltJvm()
        }

    }
}
