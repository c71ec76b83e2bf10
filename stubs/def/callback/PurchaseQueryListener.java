// Stand-in for the billing wrapper's owned-purchases query listener.
package def.callback;

import java.util.ArrayList;

import com.android.billingclient.api.Purchase;

public interface PurchaseQueryListener {
    void onInitFailed(String error);

    void onQueryFailed(String error);

    void onPurchasesQueried(ArrayList<Purchase> purchases);
}
