package cylalin.activity;

/** String helper. */
public final class MAA {
    public static String b(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }
}
