/*
 * Joins two strings; Java's + turns a null argument into the text "null".
 */
package cylalin.activity;

/** The two strings joined, as compiled string concatenation does it. */
public final class StringConcat {
    public static String concat(String first, String second) {
        return first + second;
    }
}
