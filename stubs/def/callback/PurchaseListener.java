// Stand-in for the billing wrapper's purchase-flow listener.
package def.callback;

public interface PurchaseListener {
    void onInitFailed(String error);
}
