// Stand-in for Play Billing's fixed BillingResults (i = OK, j = service disconnected, k = service timeout, the others
// = feature not supported).
package def.q3;

public class YQ3 {
    public static final FQ3 f = new FQ3(-2, "Current client doesn't support extra params for buy intent.");
    public static final FQ3 i = new FQ3(0, "");
    public static final FQ3 j = new FQ3(-1, "Service connection is disconnected.");
    public static final FQ3 k = new FQ3(-3, "Timeout communicating with service.");
    public static final FQ3 l = new FQ3(-2, "Client does not support subscriptions.");
    public static final FQ3 m = new FQ3(-2, "Client does not support multi-item purchases.");
    public static final FQ3 n = new FQ3(-2, "Client does not support offer id token.");
    public static final FQ3 o = new FQ3(-2, "Client does not support ProductDetails.");
}
