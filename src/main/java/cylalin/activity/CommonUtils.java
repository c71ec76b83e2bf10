/*
 * Small static routines for ending the process, printing exceptions, building strings and checking
 * digit-only text. Most of them just forward to another helper.
 */
package cylalin.activity;

/** Shared helper routines (the app's KAA helpers under their own names). */
public final class CommonUtils {

    /** Kills the process and exits; the returned exception only lets callers write throw. */
    public static RuntimeException exitProcess(int status, String message) {
        // killProcess on the app's own pid ends the process, so System.exit and the return are not
        // normally reached.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(status);
        return new RuntimeException(message);
    }

    public static RuntimeException killProcessWith(int status, String message) {
        return exitProcess(status, message);
    }

    /** Prints the first; the crash reporter is a stand-in that records nothing, so the second goes nowhere. */
    public static void printAndReport(Exception printed, Exception reported) {
        printed.printStackTrace();
    }

    public static String appendAll(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        // The builder keeps both appends after the call, and the result is everything it holds,
        // not just the two strings.
        return sb.toString();
    }

    public static String concatLong(String prefix, long value) {
        return prefix + value;
    }

    public static boolean isNumeric(String text) {
        // Same rule as AppHelpers.isDigitsOnly: null and "" give false.
        return AppHelpers.isDigitsOnly(text);
    }
}
