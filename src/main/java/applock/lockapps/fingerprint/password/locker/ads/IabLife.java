/*
 * Tracks whether the remove-ads product is owned and starts its purchase. As a lifecycle observer,
 * on ON_CREATE it queries existing purchases through BillingManager unless the user is already
 * premium. RemoveAdsQueryListener then updates UserAdInfo.premiumUserType from the result.
 * purchaseRemoveAds asks BillingManager, once connected, for the product details of skuList,
 * passing a SkuDetailsListener that holds this object and the activity. ON_DESTROY releases
 * BillingManager and drops premiumListener.
 */
package applock.lockapps.fingerprint.password.locker.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.Purchase;

import app.analytics.LogUtil;
import app.analytics.UserAdInfo;
import app.billing.BillingManager;
import app.billing.ProductDetailsQuerier;
import def.callback.PurchaseQueryListener;

import java.util.ArrayList;

import org.json.JSONArray;

public class IabLife implements LifecycleObserver {

    public interface PremiumListener {
        void onPurchaseSuccess();

        void onPurchaseFailed(boolean showDialog);
    }

    class RemoveAdsQueryListener implements PurchaseQueryListener {
        RemoveAdsQueryListener() {
        }

        @Override
        public void onQueryFailed(String error) {
            LogUtil.logDefault("onQueryFailed:" + error);
        }

        @Override
        public void onPurchasesQueried(ArrayList<Purchase> purchases) {
            boolean isPurchased = false;
            // Read before any change, so the success callback fires only when a user who started
            // at type 0 turns out to own the product.
            int initPremiumUserType = UserAdInfo.getInstance(IabLife.this.appContext).premiumUserType;
            LogUtil.logDefault("initPremiumUserType:" + initPremiumUserType);
            if (!(purchases == null || TextUtils.isEmpty("selravex.applockfinger.fingerprintapplock.removeads"))) {
                searchPurchases:
                for (Purchase item : purchases) {
                    ArrayList<String> products = new ArrayList<>();
                    // A purchase's JSON may list several products under productIds or a single one
                    // under productId; both forms are flattened into products.
                    if (item.c.has("productIds")) {
                        JSONArray jsonArray = item.c.optJSONArray("productIds");
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                products.add(jsonArray.optString(i));
                            }
                        }
                    } else if (item.c.has("productId")) {
                        products.add(item.c.optString("productId"));
                    }
                    // A purchase state of 1 means the product is purchased
                    for (String product : products) {
                        if (product.equals("selravex.applockfinger.fingerprintapplock.removeads") && item.a() == 1) {
                            isPurchased = true;
                            break searchPurchases;
                        }
                    }
                }
            }
            LogUtil.logDefault("isPurchased:" + isPurchased);
            if (isPurchased) {
                // Writes and saves only on change, so a user already at type 2 causes no save.
                if (UserAdInfo.getInstance(IabLife.this.appContext).premiumUserType != 2) {
                    UserAdInfo.getInstance(IabLife.this.appContext).premiumUserType = 2;
                    UserAdInfo.getInstance(IabLife.this.appContext).save(IabLife.this.appContext);
                }
                // Example: a start type of 0 plus an owned purchase sets type 2, saves, and calls
                // onPurchaseSuccess; a start type of 1 also sets 2 but skips the callback. The
                // null check covers results that arrive after onDestroy.
                if (initPremiumUserType == 0 && IabLife.this.premiumListener != null) {
                    LogUtil.logDefault("purchaseSuccess");
                    IabLife.this.premiumListener.onPurchaseSuccess();
                    return;
                }
                return;
            }
            // No owned remove-ads purchase was found, including when the list is null: a user
            // marked premium is reset to 0 and saved.
            if (UserAdInfo.getInstance(IabLife.this.appContext).isPremiumUser()) {
                UserAdInfo.getInstance(IabLife.this.appContext).premiumUserType = 0;
                UserAdInfo.getInstance(IabLife.this.appContext).save(IabLife.this.appContext);
            }
        }

        @Override
        public void onInitFailed(String error) {
            LogUtil.logDefault("initFailed:" + error);
        }
    }

    public Context appContext;
    public PremiumListener premiumListener;
    public ArrayList<String> skuList;

    public IabLife(Context context, PremiumListener premiumListener) {
        this.skuList = new ArrayList<>();
        this.appContext = context.getApplicationContext();
        this.premiumListener = premiumListener;
        this.skuList.add("selravex.applockfinger.fingerprintapplock.removeads");
    }

    public void purchaseRemoveAds(Activity activity) {
        LogUtil.logDefault("click remove ad");
        BillingManager billingManager = BillingManager.getInstance();
        SkuDetailsListener listener = new SkuDetailsListener(this, activity);
        // Holds the manager's lock while logging the request and queueing the query.
        synchronized (billingManager) {
            Context applicationContext = this.appContext.getApplicationContext();
            billingManager.logRequest(applicationContext, "querySkuDetails");
            // Queries in-app products only; the result goes to SkuDetailsListener, which keeps the
            // activity.
            billingManager.runWhenConnected(applicationContext, new ProductDetailsQuerier(billingManager, this.skuList, "inapp", applicationContext, listener));
        }
    }

    /** Home's name for the remove-ads purchase. */
    public void startPurchase(Activity activity) {
        purchaseRemoveAds(activity);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        // The query is skipped when UserAdInfo already reports premium.
        if (!UserAdInfo.getInstance(this.appContext).isPremiumUser()) {
            BillingManager.getInstance().queryPurchases(this.appContext, new RemoveAdsQueryListener());
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        BillingManager.getInstance().release();
        // Clearing the listener lets the query callback's null check drop results that arrive
        // late.
        this.premiumListener = null;
    }
}
