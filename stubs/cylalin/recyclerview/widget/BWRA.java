// Stand-in for a RecyclerView internal that androidx.recyclerview does not expose; only merged holders' library cases reach it.
package cylalin.recyclerview.widget;

public class BWRA {
    public static void d(Object value) { }
}
