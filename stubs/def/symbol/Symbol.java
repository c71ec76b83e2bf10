// Stand-in for kotlinx.coroutines.internal.Symbol (internal to kotlinx-coroutines): a named marker object.
package def.symbol;

public final class Symbol {
    public final String symbol;

    public Symbol(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return "<" + symbol + ">";
    }
}
