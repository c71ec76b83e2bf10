/*
 * Reports remove-ads billing failures. Init and purchase failures both send the same
 * remove_ad_fail analytics event and log the error text. The event goes through IabLife's
 * application context, reached via the SkuDetailsListener.
 */
package applock.lockapps.fingerprint.password.locker.ads;

import app.analytics.AnalyticsSender;
import app.analytics.LogUtil;
import def.callback.PurchaseListener;

public class RemoveAdsPurchaseListener implements PurchaseListener {
    public final SkuDetailsListener skuListener;

    public RemoveAdsPurchaseListener(SkuDetailsListener listener) {
        this.skuListener = listener;
    }

    @Override
    public void onInitFailed(String errorInfo) {
        AnalyticsSender.sendGaEvent(this.skuListener.iabLife.appContext, "remove_ad_fail", "");
        LogUtil.logDefault("initFailed, error:" + errorInfo);
    }

    public void onPurchaseFailed(String errorInfo) {
        AnalyticsSender.sendGaEvent(this.skuListener.iabLife.appContext, "remove_ad_fail", "");
        LogUtil.logDefault("onPurchaseFailed, error:" + errorInfo);
    }
}
