// Stand-in for Play Billing's ProductDetails (c = product id, d = product type, f = serialized token, b() = package
// name, a() = one-time offer: a = formatted price, b = offer token); the stand-in store has no products, so none is made.
package def.q3;

public class JQ3 {
    public String c;
    public String d;
    public String f;

    public String b() {
        return "";
    }

    public Offer a() {
        return null;
    }

    public static class Offer {
        public String a;
        public String b;
    }
}
