// Stand-in for a Firebase internal (a lazily filled set of provided values); Firebase is not in this build.
package def.lazy;

import def.callback.Provider;

public class LazyCollection {
    public java.util.List<Object> values;
    public final java.util.List<Provider> providers = new java.util.ArrayList<>();
}
