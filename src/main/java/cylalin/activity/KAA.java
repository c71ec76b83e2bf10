package cylalin.activity;

import def.crash.ErrorReporter;
import def.util.HashUtils;

/** Shared helper routines. */
public final class KAA {
    static public int[] a() {
        int[] array = HashUtils.values(6);
        return array;
    }

    /**
     * Example: b(5, 1, 2, 3) = (5 - 1) * 2 + 3 = 11.
     */
    public static float b(float value, float offset, float scale,
            float base) {
        return (value - offset) * scale + base;
    }
    public static int c(int first, int second, int factor, int initial) {
        // Example: c(1, 2, 3, 20) = 20 - (1 + 2) * 3 = 11.
        return initial - (first + second) * factor;
    }

    public static RuntimeException d(int status, String errorMessage) {
        // The process is killed before exit. System.exit does not return normally, so the return
        // statement only lets callers write throw d(...).
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(status);
        return new RuntimeException(errorMessage);
    }

    static public String e(int base, int offset, String source, int begin) {
        // The end index is base + offset. Example: e(3, 2, "abcdef", 1) returns "bcde".
        return source.subSequence(begin, base + offset).toString();
    }

    static public String f(int capacity, String prefix, int value) {
        return new StringBuilder(capacity).append(prefix).append(value).toString();
    }

    public static String g(String prefix, long value) {
        return prefix+value;
    }

    public static String h(StringBuilder sb, String str1, String str2) {
        sb.append(str1);
        sb.append(str2);
        return sb.toString();
    }

    public static void i(Exception printed, Exception reported) {
        printed.printStackTrace();
        ErrorReporter.getInstance().report(reported);
    }

}
