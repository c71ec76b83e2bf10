/*
 * Static only, with a private constructor. Parts are appended in order with no separator; a null
 * part adds "null", and no parts give "".
 */
package app.util2;

/** Joins strings end to end (the date pattern of the properties view). */
public final class StringJoiner {
    private StringJoiner() {
    }

    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
