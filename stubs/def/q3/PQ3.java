// Stand-in for Play Billing's buy-intent request: the stand-in store sells nothing, so the answer is "item unavailable"
// and no buy intent.
package def.q3;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class PQ3 implements Callable<Bundle> {
    public PQ3(CQ3 client, String productId, String productType) {
    }

    @Override
    public Bundle call() {
        return itemUnavailable();
    }

    static Bundle itemUnavailable() {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 4);
        bundle.putString("DEBUG_MESSAGE", "Item is not available for purchase.");
        return bundle;
    }
}
