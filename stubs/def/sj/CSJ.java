// Stand-in for a kotlin-reflect internal (FqName: b = asString, d = isRoot, c = ROOT); kotlin-reflect is not in this
// build, so only a merged holder's kotlin-reflect case uses it.
package def.sj;

public final class CSJ {
    public static final CSJ c = new CSJ("");

    private final String name;

    public CSJ(String name) {
        this.name = name;
    }

    public String b() {
        return name;
    }

    public boolean d() {
        return name.isEmpty();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CSJ && ((CSJ) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
