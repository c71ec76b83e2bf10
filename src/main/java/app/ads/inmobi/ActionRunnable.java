/*
 * Defers one of two actions until run is called. The constructor only stores four untyped slots
 * and a kind, and run casts the slots to the types that kind requires. For kind 0 the slots are an
 * activity, an account id, a consent JSON object and an init callback, and run starts the InMobi
 * SDK with them. For any other kind the slots are a server consent, a consent manager, a payload
 * and a consent listener, and run passes them to applyServerConsent. If a slot has the wrong type
 * for its kind, the cast throws ClassCastException inside run, not at construction.
 */
package app.ads.inmobi;

import android.app.Activity;
import android.content.Context;

import com.inmobi.sdk.InMobiSdk;

import def.flags.BuildFlags;
import app.consent.ConsentDetails;
import app.consent.ConsentListener;
import app.consent.ConsentManager;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

/**
 * Runs one of two actions chosen by {@code kind}: 0 initializes the InMobi SDK,
 * any other value hands a server consent on to the consent manager.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    /**
     * The meaning of each slot depends on kind: for example, target is an Activity for kind 0 and
     * a ServerConsent for any other kind.
     */
    public final Object target;
    public final Object data;
    public final Object extra;
    public final Object listener;

    public ActionRunnable(Object target, Object data, Object extra, Object listener, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
        this.extra = extra;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Activity activity = (Activity) target;
                InitCallback listener = (InitCallback) this.listener;
                String account_id = (String) data;
                JSONObject consentObject = (JSONObject) extra;
                // All four casted values must be non-null, or checkNotNullParameter throws before
                // the SDK is touched.
                Intrinsics.checkNotNullParameter(activity, "$activity");
                Intrinsics.checkNotNullParameter(account_id, "$account_id");
                Intrinsics.checkNotNullParameter(consentObject, "$consentObject");
                Intrinsics.checkNotNullParameter(listener, "$listener");
                Context applicationContext2 = activity.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext2, "activity.applicationContext");
                // The SDK gets the application context, while the activity itself goes to
                // InitListener together with the caller's callback.
                InMobiSdk.init(applicationContext2, account_id, consentObject, new InMobiSdkHelper.InitListener(listener, activity));
                // The debug log level is set only in debug builds, and only after init has been
                // called.
                if (BuildFlags.DEBUG) {
                    InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
                    return;
                }
                return;
            default:
                ConsentListener listener2 = (ConsentListener) this.listener;
                ConsentManager.ServerConsent uServerConsent = (ConsentManager.ServerConsent) this.target;
                ConsentManager consentManager = (ConsentManager) this.data;
                ConsentDetails.Payload consentObj = (ConsentDetails.Payload) extra;
                // Only the value field of the server consent is forwarded; the payload and the
                // listener are passed along unchanged.
                consentManager.applyServerConsent(uServerConsent.value, consentObj, listener2);
                return;
        }
    }
}
