package cylalin.activity;

/** String helper. */
public final class LAA {
    public static String b(String first, String second) {
        return first + second;
    }
}
