// Stand-in for Play Billing's product-details timeout handler.
package def.q3;

import java.util.ArrayList;

public class E0Q3 implements Runnable {
    private final KQ3 listener;

    public E0Q3(KQ3 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(YQ3.k, new ArrayList<>());
    }
}
