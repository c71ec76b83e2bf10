// Stand-in for an unidentified androidx.activity internal (obfuscated name g, its a() a posted task) that only a merged
// holder's library case (FAA 0) reaches; it does nothing.
package cylalin.activity;

public class GAA {
    public static void a(GAA target) {
    }
}
