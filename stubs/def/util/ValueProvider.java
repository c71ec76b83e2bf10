// Stand-in for library internals (ExoPlayer's Util.SDK_INT; a current-value provider and its consumer) that only merged holders' library cases reach.
package def.util;

public class ValueProvider {
    public Object current() { return null; }
    public interface Consumer { void accept(Object value); }
}
