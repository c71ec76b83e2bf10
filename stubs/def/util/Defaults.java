// Stand-in for library internals (ExoPlayer's Util.SDK_INT; a current-value provider and its consumer) that only merged holders' library cases reach.
package def.util;

public class Defaults {
    public static final int SDK_INT = android.os.Build.VERSION.SDK_INT;
}
