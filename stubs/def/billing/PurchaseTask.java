// Stand-in for an internal purchase task of Play Billing; only a merged holder's library case reaches its callback.
package def.billing;

import java.util.List;

public class PurchaseTask {
    public Callback callback;

    public interface Callback {
        void onResult(String message, List<?> purchases);
    }
}
