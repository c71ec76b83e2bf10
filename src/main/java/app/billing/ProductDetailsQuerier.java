/*
 * Turns a list of product ids into one product-details query and, when the query succeeds with at
 * least one result, hands the first result to BillingManager to start a purchase. onClientReady
 * receives a ready client or null, and onSetupFailed receives a setup message; both failure routes
 * end at the listener's onInitFailed. The query runs on the client and answers through the
 * anonymous response listener. That listener either builds purchase parameters and queues a
 * PurchaseLauncher through obtainClient, or logs the error and, for the codeToString(-2) text,
 * tells the premium listener the purchase failed.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cylalin.fragment.app.TAFA;

import applock.lockapps.fingerprint.password.locker.ads.IabLife;
import applock.lockapps.fingerprint.password.locker.ads.RemoveAdsPurchaseListener;
import applock.lockapps.fingerprint.password.locker.ads.SkuDetailsListener;

import com.google.android.gms.internal.play_billing.ZZBBPC;
import com.google.android.gms.internal.play_billing.ZZMBPC;
import com.google.android.gms.internal.play_billing.ZZUBPC;

import def.callback.BillingCallback;
import def.callback.BillingListener;
import app.analytics.LogUtil;
import def.q3.CQ3;
import def.q3.E0Q3;
import def.q3.EQ3;
import def.q3.FQ3;
import def.q3.JQ3;
import def.q3.KQ3;
import def.q3.NQ3;
import def.q3.TQ3;
import def.q3.YQ3;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Queries product details for the given SKUs once the billing client is ready, then starts a
 * purchase flow for the first result. The listener must be a SkuDetailsListener, because every
 * callback path casts it to that type.
 */
public class ProductDetailsQuerier implements BillingCallback {

    /**
     * Used only as the context argument of billingManager.log calls.
     */
    public final Context context;
    public final BillingManager billingManager;
    public final BillingListener listener;
    /**
     * Applied to every id in skus, so one null type makes onClientReady throw on the first id.
     */
    public final String productType;
    /**
     * Raw list that onClientReady casts to List<String>, so a non-String element fails with
     * ClassCastException inside the loop.
     */
    public final List skus;

    /**
     * Only stores its arguments; no work starts until onClientReady or onSetupFailed is called.
     */
    public ProductDetailsQuerier(BillingManager iabHelper, List list, String str, Context context, BillingListener billingListener) {
        this.billingManager = iabHelper;
        this.skus = list;
        this.productType = str;
        this.context = context;
        this.listener = billingListener;
    }

    /**
     * Validation runs before any query: a null id, a null type or an empty sku list throws
     * IllegalArgumentException out of this callback instead of reaching the listener.
     */
    @Override
    public void onClientReady(TAFA billingClient) {
        if (billingClient != null) {
            List<NQ3.BN1> productList = new ArrayList<>();
            for (String through : (List<String>) skus) {
                NQ3.BN1.AB2 newBuilder = new NQ3.BN1.AB2();
                newBuilder.a = through;
                String type = newBuilder.b = productType;
                if (through == null) {
                    throw new IllegalArgumentException("Product id must be provided.");
                }
                if (type == null) {
                    throw new IllegalArgumentException("Product type must be provided.");
                }
                productList.add(new NQ3.BN1(newBuilder));
            }
            NQ3.AN1 paramsBuilder = new NQ3.AN1();
            if (productList.isEmpty()) {
                throw new IllegalArgumentException("Product list cannot be empty.");
            } else {
                // The flags are ORed across every product, so the request is rejected only when
                // both the inapp and the subs string occur among the products.
                boolean hasSubs = false;
                boolean hasInApp = false;
                for (NQ3.BN1 product : productList) {
                    hasInApp |= product.b.equals("inapp");
                    hasSubs |= product.b.equals("subs");
                }
                if (hasInApp && hasSubs) {
                    throw new IllegalArgumentException("All products should be of the same product type.");
                }
                paramsBuilder.a = ZZUBPC.zzk(productList);
                final NQ3 productStrIdList = new NQ3(paramsBuilder);
                // Called when the query completes, or directly by the checks below with an empty
                // list; on a zero result only the first entry of list is used.
                KQ3 responseListener = new KQ3() {
                    public void a(FQ3 billingResult, List<JQ3> list) {
                        if (billingResult.a == 0) {
                            billingManager.log(context, "querySkuDetails OK");
                            SkuDetailsListener callback = (SkuDetailsListener) ProductDetailsQuerier.this.listener;
                            Objects.requireNonNull(callback);
                            // A successful reply with no entries is only logged, and the listener
                            // receives no callback.
                            if (!list.isEmpty()) {
                                JQ3 details = list.get(0);
                                if (details != null) {
                                    ArrayList paramsList = new ArrayList<>();
                                    EQ3.AE1.AA2 detailsParamsBuilder = new EQ3.AE1.AA2();
                                    detailsParamsBuilder.a = details;
                                    // The offer value is copied only when details.a() is non-null;
                                    // otherwise b keeps the builder's default when it reaches the
                                    // zzc checks.
                                    if (details.a() != null) {
                                        Objects.requireNonNull(details.a());
                                        detailsParamsBuilder.b = details.a().b;
                                    }
                                    ZZMBPC.zzc(detailsParamsBuilder.a, "ProductDetails is required for constructing ProductDetailsParams.");
                                    ZZMBPC.zzc(detailsParamsBuilder.b, "offerToken is required for constructing ProductDetailsParams.");
                                    paramsList.add(new EQ3.AE1(detailsParamsBuilder));
                                    LogUtil.log("querySkuDetails, price:" + details.a().a);
                                    BillingManager manager = BillingManager.getInstance();
                                    Activity activity = callback.activity;
                                    // The same wrapper is stored as the manager's purchaseListener
                                    // and given to PurchaseLauncher, so purchase results reach the
                                    // SkuDetailsListener.
                                    RemoveAdsPurchaseListener purchaseCallback = new RemoveAdsPurchaseListener(callback);
                                    synchronized (manager) {
                                        synchronized (manager) {
                                            Context applicationContext = activity.getApplicationContext();
                                            manager.log(applicationContext, "startBilling");
                                            manager.purchaseListener = purchaseCallback;
                                            // PurchaseLauncher gets null as the purchase to
                                            // replace, so it keeps its default update builder, and
                                            // it keeps the listener's activity to start the
                                            // purchase screen.
                                            manager.obtainClient(applicationContext,
                                                    new PurchaseLauncher(manager, paramsList, null, activity, applicationContext, purchaseCallback));
                                        }
                                    }
                                }
                            } else {
                                LogUtil.log("querySkuDetails, no result");
                            }
                            return;
                        }
                        // Example: a result code of 7 gives "querySkuDetails error:7 # " followed
                        // by codeToString(7).
                        String format = new StringBuilder("querySkuDetails error:").append(billingResult.a).append(" # ")
                                .append(BillingManager.codeToString(billingResult.a)).toString();
                        billingManager.log(context, format);
                        SkuDetailsListener callback = (SkuDetailsListener) ProductDetailsQuerier.this.listener;
                        Objects.requireNonNull(callback);
                        // Billing not supported on this device
                        if (!TextUtils.isEmpty(format) && format.contains(BillingManager.codeToString(-2))) {
                            IabLife.PremiumListener stateListener = callback.iabLife.premiumListener;
                            if (stateListener != null) {
                                stateListener.onPurchaseFailed(true);
                            }
                        }
                        // Logged on every error path, whether or not the premium listener was
                        // notified.
                        LogUtil.log("querySkuDetails, onQueryFailed:" + format);
                    }
                };
                // Cast to CQ3 to reach n(), p, t() and r(); each branch below reports through
                // responseListener with an empty list instead of throwing.
                CQ3 client = (CQ3) billingClient;
                if (!client.n()) {
                    responseListener.a(YQ3.j, new ArrayList<>());
                    return;
                }
                if (!client.p) {
                    ZZBBPC.zzo("BillingClient", "Querying product details is not supported.");
                    responseListener.a(YQ3.o, new ArrayList<>());
                } else if (client.t(new TQ3(client, productStrIdList, responseListener, 1), 30000L, new E0Q3(responseListener), client.p()) == null) {
                    responseListener.a(client.r(), new ArrayList<>());
                }
            }
        } else {
            ((SkuDetailsListener) listener).onInitFailed("init billing client return null");
            // The listener is told first and the same text is then logged.
            billingManager.log(context, "init billing client return null");
        }
    }

    /**
     * A setup failure skips the query and passes its message unchanged to onInitFailed.
     */
    @Override
    public void onSetupFailed(String str) {
        ((SkuDetailsListener) listener).onInitFailed(str);
    }
}
