// Stand-in for Play Billing's BillingClient (the client type the app's billing tasks receive); its one
// implementation here is the stand-in def.q3.CQ3.
package cylalin.fragment.app;

public abstract class TAFA {
}
