// Stand-in for an unidentified library's named key type (a name-only key object built by a merged holder's library case).
package def.naming;

public final class NamedAdFactory {
    private NamedAdFactory() {
    }

    public static final class NamedAd<T> {
        public final String name;

        public NamedAd(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
