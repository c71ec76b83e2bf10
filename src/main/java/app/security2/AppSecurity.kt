package app.security2

import android.content.Context
import com.zennolix.lockapps.Signature
import kotlin.random.Random
import kotlin.system.exitProcess

object AppSecurity {

    /**
     * Random generator seeded with the current time when this object is initialized.
     * */
    @JvmField val random: Random = Random(System.currentTimeMillis())

    /**
     * Terminates the process.
     * */
    @JvmStatic fun terminate() {
        // Exits with status 0 whatever the reason for halting.
        exitProcess(0)
    }

    /**
     * Returns the signature string of the application.
     * */
    @JvmStatic fun getSignature(context: Context): String {
        // The context argument is not used; the string comes from Signature alone.
        val sign = Signature.getSignatureStr()
        return sign
    }

}
