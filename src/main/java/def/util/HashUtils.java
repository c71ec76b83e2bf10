/*
 * Two stateless int helpers. values builds the sequence 1..count, so values(3) gives [1, 2, 3] and
 * values(0) is empty; a negative count throws NegativeArraySizeException at the array allocation.
 */
package def.util;

/** Small int helpers of the shared routines (KAA) and the fake-icon list. */
public final class HashUtils {
    private HashUtils() {
    }

    /** The constants of an int enum of the given size: 1 .. count. */
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    /** Two group ids match when they are equal. */
    public static boolean matches(int first, int second) {
        return first == second;
    }
}
