/*
 * Appends a number and then text to a builder the caller passes in; for example "Item " + 3 + " of
 * 5" gives "Item 3 of 5".
 */
package cylalin.activity;

/** String building as compiled string templates do it. */
public final class TextJoiner {
    /** Appends the number and the text to the builder and returns the whole. */
    public static String join(StringBuilder builder, int value, String text) {
        return builder.append(value).append(text).toString();
    }
}
