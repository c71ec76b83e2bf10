// Stand-in for Play Billing's buy-intent request (with extra params): the stand-in store sells nothing, so the answer is
// "item unavailable" and no buy intent.
package def.q3;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class OQ3 implements Callable<Bundle> {
    public OQ3(CQ3 client, int apiVersion, String productId, String productType, EQ3 params, Bundle extras) {
    }

    @Override
    public Bundle call() {
        return PQ3.itemUnavailable();
    }
}
