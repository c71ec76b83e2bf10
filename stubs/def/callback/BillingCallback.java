// Stand-in for the billing wrapper's task interface: run once the billing client is ready, or told why setup failed.
package def.callback;

import cylalin.fragment.app.TAFA;

public interface BillingCallback {
    void onClientReady(TAFA billingClient);

    void onSetupFailed(String error);
}
