// Stand-in for Play Billing's BillingResult (a = response code, b = debug message).
package def.q3;

public class FQ3 {
    public int a;
    public String b;

    public FQ3() {
    }

    FQ3(int code, String message) {
        this.a = code;
        this.b = message;
    }
}
