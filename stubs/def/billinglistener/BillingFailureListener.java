// Stand-in for the billing wrapper's failure listener.
package def.billinglistener;

public interface BillingFailureListener {
    void onFailure(String message);
}
