/*
 * Static-only helper whose random gets its clock seed when the class first loads. getSignature
 * forwards to Signature.getSignatureStr() without using its context, and fail throws the value
 * exitProcess returns, so it never returns normally.
 */
package def.signature;

import android.content.Context;

import com.zennolix.lockapps.Signature;

import cylalin.activity.CommonUtils;

import kotlin.random.Random;
import kotlin.random.RandomKt;

/**
 * Signing-certificate check support of ManageSpaceActivity: the running app's certificate as text, a
 * clock-seeded random source for the partial comparison, and the halt on a mismatch.
 */
public final class SignatureChecker {
    public static Random random = RandomKt.Random(System.currentTimeMillis());

    public static String getSignature(Context context) {
        return Signature.getSignatureStr();
    }

    /** Ends the process. */
    public static void fail() {
        throw CommonUtils.exitProcess(0, "System.exit returned normally, while it was supposed to halt JVM.");
    }
}
