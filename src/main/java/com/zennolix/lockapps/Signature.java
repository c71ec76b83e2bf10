/*
 * Reads the app's first signing certificate from the package manager and returns it as hex text.
 * On API 28 and later it uses the signing-info API; before that it uses the older signatures
 * field. Every failure path ends in an empty string, never an exception.
 */
package com.zennolix.lockapps;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.application.AppApplication;

/** The running app's own signing certificate, as the hex characters of its encoded form. */
public final class Signature {

    /** "" when the app has no context yet or the package manager reports no certificate. */
    public static String getSignatureStr() {
        Context context = AppApplication.appContext;
        if (context == null) {
            return "";
        }
        try {
            PackageManager pm = context.getPackageManager();
            android.content.pm.Signature[] signatures;
            // From API 28, GET_SIGNATURES is deprecated; GET_SIGNING_CERTIFICATES fills
            // signingInfo instead.
            if (Build.VERSION.SDK_INT >= 28) {
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                // With several APK signers, only the first one is used below.
                signatures = info.signingInfo == null ? null : info.signingInfo.getApkContentsSigners();
            } else {
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                signatures = info.signatures;
            }
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // toCharsString writes two hex digits per byte of the encoded certificate, so the
            // result is twice the certificate's length.
            return signatures[0].toCharsString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
