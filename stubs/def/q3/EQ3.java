// Stand-in for Play Billing's BillingFlowParams (AE1 = ProductDetailsParams, BE1 = SubscriptionUpdateParams, with
// their builders AA2 and AB2).
package def.q3;

import java.util.ArrayList;
import java.util.List;

public class EQ3 {
    public boolean a;
    public String b;
    public String c;
    public BE1 d;
    public List e;
    public ArrayList f;
    public boolean g;

    public static class AE1 {
        public final JQ3 a;
        public final String b;

        public AE1(AA2 builder) {
            this.a = builder.a;
            this.b = builder.b;
        }

        public static class AA2 {
            public JQ3 a;
            public String b;
        }
    }

    public static class BE1 {
        public String a;
        public int b;

        public static class AB2 {
            public String a;
            public boolean b;
            public int c;
        }
    }
}
