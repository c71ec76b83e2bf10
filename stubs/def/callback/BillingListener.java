// Stand-in for the billing wrapper's product-query listener.
package def.callback;

public interface BillingListener {
    void onInitFailed(String error);
}
