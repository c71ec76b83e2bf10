// Stand-in for the InMobi SDK entry point: the SDK is not in this build, so init always reports a failure.
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class InMobiSdk {
    public static final String IM_GDPR_CONSENT_AVAILABLE = "gdpr_consent_available";
    public static final String IM_GDPR_CONSENT_IAB = "gdpr_consent";

    public enum LogLevel { NONE, ERROR, DEBUG }

    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        // Always posts an error; the real SDK passes null once init succeeds.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onInitializationComplete(new Error("InMobi SDK is not available"));
            }
        });
    }

    public static void setLogLevel(LogLevel level) {
    }
}
