/*
 * Carries the IabLife and the activity that started the remove-ads purchase to the next billing
 * step; by itself it only logs a product-details init failure.
 */
package applock.lockapps.fingerprint.password.locker.ads;

import android.app.Activity;

import app.analytics.LogUtil;
import def.callback.BillingListener;

public class SkuDetailsListener implements BillingListener {
    public final Activity activity;
    /**
     * RemoveAdsPurchaseListener reaches IabLife's application context through this field.
     */
    public final IabLife iabLife;

    public SkuDetailsListener(IabLife iabLife, Activity activity) {
        this.iabLife = iabLife;
        this.activity = activity;
    }

    @Override
    public void onInitFailed(String errorInfo) {
        LogUtil.logDefault("querySkuDetails, initFailed:" + errorInfo);
    }
}
