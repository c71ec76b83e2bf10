// Stand-in for Play Billing's QueryProductDetailsParams (AN1 = its builder, BN1 = Product, BN1.AB2 = Product.Builder).
package def.q3;

import java.util.List;

public class NQ3 {
    public final List a;

    public NQ3(AN1 builder) {
        this.a = builder.a;
    }

    public static class AN1 {
        public List a;
    }

    public static class BN1 {
        public final String a;
        public final String b;

        public BN1(AB2 builder) {
            this.a = builder.a;
            this.b = builder.b;
        }

        public static class AB2 {
            public String a;
            public String b;
        }
    }
}
