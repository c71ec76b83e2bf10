/*
 * Both methods append the value in decimal to prefix and give the same result: ("Page ", 3) gives
 * "Page 3".
 */
package app.util2;

/** String helpers for number labels. */
public final class LoadParams {
    public static String concat(String prefix, int value) {
        return prefix + value;
    }

    public static String withPrefix(String prefix, int value) {
        return prefix + value;
    }
}
