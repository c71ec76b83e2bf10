// Stand-in for a kotlinx.coroutines internal (Symbol, a named marker object), which the library keeps internal.
package def.zk;

public final class SZK {
    private final String symbol;

    public SZK(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return "<" + symbol + ">";
    }
}
