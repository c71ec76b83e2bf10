/*
 * Turns prepared product-details parameters into billing flow parameters, checks them against the
 * ready client's flags, and starts ProxyBillingActivity with the BUY_INTENT the client returns.
 * onClientReady validates the product list first. It then builds an EQ3 whose update section comes
 * from oldPurchase when one is given, and inside the labeled block launch settles on one billing
 * result through capability checks, a bundle build and a wait of up to 5000 ms. Each failing
 * branch hands its result to client.q and leaves the block. Afterwards a zero code is only logged,
 * any other code is logged and sent to onPurchaseFailed, and a null client goes to onInitFailed.
 */
package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import cylalin.fragment.app.TAFA;

import applock.lockapps.fingerprint.password.locker.ads.RemoveAdsPurchaseListener;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.ZZBBPC;
import com.google.android.gms.internal.play_billing.ZZUBPC;
import com.google.android.gms.internal.play_billing.ZZZBPC;

import def.callback.BillingCallback;
import def.callback.PurchaseListener;
import def.q3.CQ3;
import def.q3.EQ3;
import def.q3.FQ3;
import def.q3.JQ3;
import def.q3.OQ3;
import def.q3.PQ3;
import def.q3.YQ3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Builds billing flow parameters from prepared product details and opens the purchase screen
 * through ProxyBillingActivity. The listener must be a RemoveAdsPurchaseListener, and failures reach it
 * through onPurchaseFailed or onInitFailed.
 */
public class PurchaseLauncher implements BillingCallback {

    public final Activity activity;
    public final Context context;
    /**
     * Raw list of EQ3.AE1 entries; onClientReady copies it into a new list before validating and
     * building parameters.
     */
    public final ArrayList productDetailsList;
    public final BillingManager billingManager;
    public final PurchaseListener listener;
    /**
     * Null for a plain purchase; when set, its a and b seed a fresh update builder in place of the
     * default one.
     */
    public final EQ3.BE1 oldPurchase;

    /**
     * Only stores its arguments; BillingManager.obtainClient later calls onClientReady or
     * onSetupFailed on it.
     */
    public PurchaseLauncher(BillingManager billingManager, ArrayList productList, EQ3.BE1 oldPurchase, Activity activity, Context context, PurchaseListener purchaseListener) {
        this.billingManager = billingManager;
        this.productDetailsList = productList;
        this.oldPurchase = oldPurchase;
        this.activity = activity;
        this.context = context;
        this.listener = purchaseListener;
    }

    /**
     * All product checks run before the client is used, so an empty list, a null entry, mixed
     * product types or mixed package names throw IllegalArgumentException out of this callback
     * instead of reaching the listener.
     */
    @Override
    public void onClientReady(TAFA billingClient) {
        if (billingClient != null) {
            EQ3.BE1.AB2 updateBuilder = new EQ3.BE1.AB2();
            // The default builder has b set, which lets the later must-provide check pass with no
            // old purchase; the replacement builder for an oldPurchase leaves b at its default, so
            // an oldPurchase whose a is empty makes that check throw.
            updateBuilder.b = true;
            List arrayList = new ArrayList<>(productDetailsList);
            EQ3.BE1 oldPurchase = this.oldPurchase;
            if (oldPurchase != null) {
                updateBuilder = new EQ3.BE1.AB2();
                updateBuilder.a = oldPurchase.a;
                updateBuilder.c = oldPurchase.b;
            }
            Activity activity = this.activity;

            boolean hasProducts = !arrayList.isEmpty();
            if (!hasProducts) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }
            EQ3.AE1 firstParams = (EQ3.AE1) arrayList.get(0);
            for (int i = 0; i < arrayList.size(); i++) {
                EQ3.AE1 productDetailsParams = (EQ3.AE1) arrayList.get(i);
                if (productDetailsParams == null) {
                    throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                }
                // Entries after the first must share the first entry's d value unless theirs is
                // play_pass_subs; for example a first subs entry followed by an inapp entry
                // throws, while a following play_pass_subs entry passes.
                if (i != 0 && !productDetailsParams.a.d.equals(firstParams.a.d) && !productDetailsParams.a.d.equals("play_pass_subs")) {
                    throw new IllegalArgumentException("All products should have same ProductType.");
                }
            }
            String b = firstParams.a.b();
            for (EQ3.AE1 productDetailsParams2 : (List<EQ3.AE1>) arrayList) {
                // Every b() must equal the first entry's, except when either the first or the
                // current entry has d equal to play_pass_subs; the first entry compares equal to
                // itself.
                if (!firstParams.a.d.equals("play_pass_subs") && !productDetailsParams2.a.d.equals("play_pass_subs") && !b.equals(productDetailsParams2.a.b())) {
                    throw new IllegalArgumentException("All products must have the same package name.");
                }
            }
            EQ3 billingFlowParams = new EQ3();
            // Set only when the first product's b() is non-empty, and later read by the
            // extra-params capability check.
            billingFlowParams.a = hasProducts && !((EQ3.AE1) arrayList.get(0)).a.b().isEmpty();
            billingFlowParams.b = null;
            billingFlowParams.c = null;
            // With null as the second argument, hasOldPurchase is true exactly when
            // updateBuilder.a is non-empty, and hasExternalTransactionId is false.
            boolean hasOldPurchase = !(TextUtils.isEmpty(updateBuilder.a) && TextUtils.isEmpty(null));
            boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
            if (hasOldPurchase && hasExternalTransactionId) {
                throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            }
            if (!updateBuilder.b && !hasOldPurchase && !hasExternalTransactionId) {
                throw new IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.");
            }
            // Copies a and c of whichever builder was chosen into the EQ3.BE1 stored as d.
            EQ3.BE1 subscriptionUpdate = new EQ3.BE1();
            subscriptionUpdate.a = updateBuilder.a;
            subscriptionUpdate.b = updateBuilder.c;
            billingFlowParams.d = subscriptionUpdate;
            billingFlowParams.f = new ArrayList<>();
            billingFlowParams.g = false;
            // f stays empty and e holds the product params, so skuDetailsList below is empty and
            // the bundle is built from e in the else branch.
            billingFlowParams.e = ZZUBPC.zzk(arrayList);
            CQ3 client = (CQ3) billingClient;
            FQ3 billingResult;
            // Each failure inside the labeled block sets billingResult, passes it to client.q and
            // jumps to the final reporting with break launch.
            launch:
            {
                if (!client.n()) {
                    billingResult = YQ3.j;
                    client.q(billingResult);
                } else {
                    ArrayList skuDetailsList = new ArrayList<>();
                    skuDetailsList.addAll(billingFlowParams.f);
                    List productParamsList = billingFlowParams.e;
                    SkuDetails skuDetails = (SkuDetails) ZZZBPC.zza(skuDetailsList, null);
                    EQ3.AE1 firstProductParams = (EQ3.AE1) ZZZBPC.zza(productParamsList, null);
                    if (skuDetails != null) {
                        throw null;
                    }
                    JQ3 productDetails = firstProductParams.a;
                    String productId = productDetails.c;
                    String productType = productDetails.d;
                    // The capability checks run in this order and the first failing one decides
                    // the result: subscriptions need i, extra params need k, more than one
                    // SkuDetails needs o, and product params need p.
                    if (productType.equals("subs") && !client.i) {
                        ZZBBPC.zzo("BillingClient", "Current client doesn't support subscriptions.");
                        billingResult = YQ3.l;
                        client.q(billingResult);
                    } else if ((billingFlowParams.b != null || billingFlowParams.c != null || billingFlowParams.d.b != 0
                            || billingFlowParams.a || billingFlowParams.g) && !client.k) {
                        ZZBBPC.zzo("BillingClient", "Current client doesn't support extra params for buy intent.");
                        billingResult = YQ3.f;
                        client.q(billingResult);
                    } else if (skuDetailsList.size() > 1 && !client.o) {
                        ZZBBPC.zzo("BillingClient", "Current client doesn't support multi-item purchases.");
                        billingResult = YQ3.m;
                        client.q(billingResult);
                    } else if (!productParamsList.isEmpty() && !client.p) {
                        ZZBBPC.zzo("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                        billingResult = YQ3.o;
                        client.q(billingResult);
                    } else {
                        Future future;
                        // Only a client with k set gets a bundle of extra values; otherwise PQ3 is
                        // submitted with just the product id and type.
                        if (client.k) {
                            Bundle bundle = ZZBBPC.zzf(billingFlowParams, client.l, client.q, client.r, client.c);
                            if (!skuDetailsList.isEmpty()) {
                                ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                new ArrayList<>();
                                new ArrayList<>();
                                new ArrayList<>();
                                new ArrayList<>();
                                Iterator iterator = skuDetailsList.iterator();
                                if (iterator.hasNext()) {
                                    Objects.requireNonNull((SkuDetails) iterator.next());
                                    throw null;
                                }
                                if (!skuDetailsTokens.isEmpty()) {
                                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                }
                                if (skuDetailsList.size() > 1) {
                                    ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                                    ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                                    if (1 < skuDetailsList.size()) {
                                        Objects.requireNonNull((SkuDetails) skuDetailsList.get(1));
                                        throw null;
                                    }
                                    bundle.putStringArrayList("additionalSkus", additionalSkus);
                                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                }
                            } else {
                                // Sized for the entries after the first. Example: three products
                                // give offerTokens with three entries, additionalSkus and
                                // additionalSkuTypes with the ids and types of the second and
                                // third, and skuDetailsTokens with every non-empty f.
                                ArrayList<String> additionalSkus = new ArrayList<>(productParamsList.size() - 1);
                                ArrayList<String> additionalSkuTypes = new ArrayList<>(productParamsList.size() - 1);
                                ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                ArrayList<String> offerTokens = new ArrayList<>();
                                for (int i = 0; i < productParamsList.size(); i++) {
                                    EQ3.AE1 productParams = (EQ3.AE1) productParamsList.get(i);
                                    JQ3 details = productParams.a;
                                    if (!details.f.isEmpty()) {
                                        skuDetailsTokens.add(details.f);
                                    }
                                    offerTokens.add(productParams.b);
                                    if (i > 0) {
                                        additionalSkus.add(((EQ3.AE1) productParamsList.get(i)).a.c);
                                        additionalSkuTypes.add(((EQ3.AE1) productParamsList.get(i)).a.d);
                                    }
                                }
                                // Put in every run of this branch, so the check below then
                                // requires client.m or the result becomes YQ3.n.
                                bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
                                if (!skuDetailsTokens.isEmpty()) {
                                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                }
                                if (!additionalSkus.isEmpty()) {
                                    bundle.putStringArrayList("additionalSkus", additionalSkus);
                                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                }
                            }
                            if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.m) {
                                billingResult = YQ3.n;
                                client.q(billingResult);
                                break launch;
                            }
                            if (skuDetails != null) {
                                throw null;
                            }
                            boolean hasPackageName;
                            // hasPackageName is set only when skuPackageName was put, and it feeds
                            // the API version choice below.
                            if (!TextUtils.isEmpty(firstProductParams.a.b())) {
                                bundle.putString("skuPackageName", firstProductParams.a.b());
                                hasPackageName = true;
                            } else {
                                hasPackageName = false;
                            }
                            if (!TextUtils.isEmpty(null)) {
                                bundle.putString("accountName", null);
                            }
                            // A PROXY_PACKAGE extra on the calling activity's intent is forwarded
                            // together with that package's version name, and a package the
                            // PackageManager cannot find is recorded as package not found.
                            Intent intent = activity.getIntent();
                            if (intent == null) {
                                ZZBBPC.zzo("BillingClient", "Activity's intent is null.");
                            } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                String proxyPackage = intent.getStringExtra("PROXY_PACKAGE");
                                bundle.putString("proxyPackage", proxyPackage);
                                try {
                                    bundle.putString("proxyPackageVersion",
                                            client.f.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                } catch (PackageManager.NameNotFoundException e) {
                                    bundle.putString("proxyPackageVersion", "package not found");
                                }
                            }
                            // Picks the first matching case: 17 when p is set and product params
                            // exist, else 15 when n is set and a package name was put, else 9 when
                            // l is set, else 6. Example: p false, n true and a package name
                            // present give 15.
                            int apiVersion = client.p && !productParamsList.isEmpty() ? 17 : client.n && hasPackageName ? 15 : client.l ? 9 : 6;
                            // Both branches submit their task through t() with a 5000 ms limit, no
                            // second callback and client.d, and the wait below uses the same
                            // limit.
                            future = client.t(new OQ3(client, apiVersion, productId, productType, billingFlowParams, bundle), 5000L, null, client.d);
                        } else {
                            future = client.t(new PQ3(client, productId, productType), 5000L, null, client.d);
                        }
                        try {
                            // A timeout or cancellation maps to YQ3.k and any other exception to
                            // YQ3.j; a non-zero code read from the bundle becomes a new FQ3
                            // carrying that code and message.
                            Bundle bundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                            int zzb = ZZBBPC.zzb(bundle, "BillingClient");
                            String zzk = ZZBBPC.zzk(bundle, "BillingClient");
                            if (zzb != 0) {
                                ZZBBPC.zzo("BillingClient", "Unable to buy item, Error response code: " + zzb);
                                billingResult = new FQ3();
                                billingResult.a = zzb;
                                billingResult.b = zzk;
                                client.q(billingResult);
                                break launch;
                            }
                            // The BUY_INTENT PendingIntent is handed to ProxyBillingActivity,
                            // which is started from the activity rather than the application
                            // context.
                            Intent intent = new Intent(activity, ProxyBillingActivity.class);
                            intent.putExtra("BUY_INTENT", (PendingIntent) bundle.getParcelable("BUY_INTENT"));
                            activity.startActivity(intent);
                        } catch (TimeoutException | CancellationException e) {
                            ZZBBPC.zzp("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
                            billingResult = YQ3.k;
                            client.q(billingResult);
                            break launch;
                        } catch (Exception e2) {
                            ZZBBPC.zzp("BillingClient", "Exception while launching billing flow. Try to reconnect", e2);
                            billingResult = YQ3.j;
                            client.q(billingResult);
                            break launch;
                        }
                        // Reached only after the purchase screen has been started.
                        billingResult = YQ3.i;
                    }
                }
            }
            int code = billingResult.a;
            // A zero code is only logged; the purchase outcome itself arrives later through the
            // listener held by BillingManager.
            if (code == 0) {
                billingManager.log(context, "startBilling OK");
            } else {
                // Example: code 3 gives "startBilling error:3 # " plus codeToString(3), which is
                // both logged and passed to onPurchaseFailed.
                String message = new StringBuilder("startBilling error:").append(code).append(" # ").append(BillingManager.codeToString(code)).toString();
                billingManager.log(context, message);
                ((RemoveAdsPurchaseListener) listener).onPurchaseFailed(message);
            }
        } else {
            ((RemoveAdsPurchaseListener) listener).onInitFailed("init billing client return null");
            // The listener is told first and the same text is then logged.
            billingManager.log(context, "init billing client return null");
        }
    }

    /**
     * A setup failure is forwarded to onInitFailed with the same message.
     */
    @Override
    public void onSetupFailed(String str) {
        ((RemoveAdsPurchaseListener) listener).onInitFailed(str);
    }
}
