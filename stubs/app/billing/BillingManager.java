// Stand-in for the app's Play Billing wrapper (also called BillingHelper): Play Billing is not in this build. Its
// client (def.q3.CQ3) is connected to an empty stand-in store, so setup succeeds, product queries find nothing, no
// purchase flow can start and every purchases query answers "not purchased"; only a test's own call
// (setTestPurchases) puts a purchase in the store.
package app.billing;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Arrays;

import def.callback.BillingCallback;
import def.callback.PurchaseListener;
import def.callback.PurchaseQueryListener;
import def.q3.CQ3;

public class BillingManager {
    private static final String TAG = "BillingManager";
    private static final ArrayList<Purchase> storePurchases = new ArrayList<>();
    private static BillingManager instance;

    public PurchaseListener purchaseListener;
    private CQ3 client;

    public static synchronized BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    /** Test hook: the purchases the stand-in store holds from now on (none unless a test puts some). */
    public static synchronized void setTestPurchases(Purchase... purchases) {
        storePurchases.clear();
        storePurchases.addAll(Arrays.asList(purchases));
    }

    static synchronized ArrayList<Purchase> storedPurchases() {
        return new ArrayList<>(storePurchases);
    }

    /** A consumed purchase leaves the store. */
    public static synchronized void removeTestPurchase(Purchase purchase) {
        storePurchases.remove(purchase);
    }

    /** The Play Billing response code's name. */
    public static String codeToString(int code) {
        switch (code) {
            case -3: return "SERVICE_TIMEOUT";
            case -2: return "FEATURE_NOT_SUPPORTED";
            case -1: return "SERVICE_DISCONNECTED";
            case 0: return "OK";
            case 1: return "USER_CANCELED";
            case 2: return "SERVICE_UNAVAILABLE";
            case 3: return "BILLING_UNAVAILABLE";
            case 4: return "ITEM_UNAVAILABLE";
            case 5: return "DEVELOPER_ERROR";
            case 6: return "ERROR";
            case 7: return "ITEM_ALREADY_OWNED";
            case 8: return "ITEM_NOT_OWNED";
            case 12: return "NETWORK_ERROR";
            default: return "UNKNOWN_" + code;
        }
    }

    public void log(Context context, String message) {
        Log.d(TAG, message);
    }

    public void logRequest(Context context, String request) {
        log(context, request);
    }

    public void recordEvent(Context context, String event) {
        log(context, event);
    }

    /** Hands the (always connected) client to the task. */
    public synchronized void obtainClient(Context context, BillingCallback callback) {
        if (client == null) {
            client = new CQ3(context.getApplicationContext());
        }
        callback.onClientReady(client);
    }

    public void runWhenConnected(Context context, BillingCallback callback) {
        obtainClient(context, callback);
    }

    public void consume(Context context, BillingCallback task) {
        obtainClient(context, task);
    }

    /** The owned in-app purchases: none, unless a test put some in the store. */
    public void queryPurchases(Context context, PurchaseQueryListener listener) {
        listener.onPurchasesQueried(storedPurchases());
    }

    /** The debug reset asks for the owned purchases and consumes them itself. */
    public void clearPurchases(Context context, PurchaseQueryListener listener) {
        queryPurchases(context, listener);
    }

    /** Nothing is pending with the stand-in store when the app is unlocked. */
    public void onUnlocked() {
    }

    public synchronized void release() {
        client = null;
    }
}
