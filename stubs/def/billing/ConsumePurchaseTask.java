// Stand-in for the billing wrapper's consume task: consuming takes the purchase out of the stand-in store.
package def.billing;

import android.content.Context;

import com.android.billingclient.api.Purchase;

import app.billing.BillingManager;
import cylalin.fragment.app.TAFA;
import def.billinglistener.BillingFailureListener;
import def.callback.BillingCallback;

public class ConsumePurchaseTask implements BillingCallback {
    private final BillingManager manager;
    private final Purchase purchase;
    private final Context context;
    private final BillingFailureListener failureListener;

    public ConsumePurchaseTask(BillingManager manager, Purchase purchase, Context context, BillingFailureListener failureListener) {
        this.manager = manager;
        this.purchase = purchase;
        this.context = context;
        this.failureListener = failureListener;
    }

    @Override
    public void onClientReady(TAFA billingClient) {
        BillingManager.removeTestPurchase(purchase);
        manager.log(context, "consume OK");
    }

    @Override
    public void onSetupFailed(String error) {
        if (failureListener != null) {
            failureListener.onFailure(error);
        }
    }
}
