// Stand-in for Play Billing's product-details request: the stand-in store has no products, so the answer is OK with
// an empty list.
package def.q3;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class TQ3 implements Callable<Object> {
    private final KQ3 listener;

    public TQ3(CQ3 client, NQ3 params, KQ3 listener, int kind) {
        this.listener = listener;
    }

    @Override
    public Object call() {
        listener.a(YQ3.i, new ArrayList<>());
        return null;
    }
}
