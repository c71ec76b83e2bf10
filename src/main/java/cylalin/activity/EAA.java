package cylalin.activity;

import android.graphics.Paint;

import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.inmobi.media.GMMIC;
import com.inmobi.media.IFMIC;

import def.components.ComponentContainer;
import def.components.ComponentFactory;
import def.logging.LogHelper;
import def.util.HashUtils;

import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;

/** Shared helper routines. */
public final class EAA implements ComponentFactory {
    public static final EAA b = new EAA();

    // Maps a 1-based cap constant to the matching Paint cap
    public static Paint.Cap a(int cap) {
        // 0 has no matching cap and throws NullPointerException. 1 maps to BUTT, 2 to ROUND, and
        // any other value to SQUARE.
        if (cap == 0) throw null;
        switch (cap - 1) {
            case 0:
                return Paint.Cap.BUTT;
            case 1:
                return Paint.Cap.ROUND;
            default:
                return Paint.Cap.SQUARE;
        }
    }

    public static int[] b() {
        return HashUtils.values(3);
    }

    @Override
    public Object create(ComponentContainer container) {
        return (ScheduledExecutorService) ExecutorsRegistrar.a.get();
    }

    /**
     * Example: c("a", 1, "b", 2, "c") returns "a1b2c".
     */
    public static String c(String prefix, int first, String middle, int second, String suffix) {
        return prefix + first + middle + second + suffix;
    }

    public static StringBuilder e(String str) {
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        return sb;
    }

    public static StringBuilder f(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    public static void g(Exception e) {
        GMMIC.a(new IFMIC(e));
    }

    /**
     * The tag is passed to the logger as its own argument. Only the message gets the prefix.
     */
    public static void h(String prefix, String message, String tag) {
        LogHelper.log(tag, prefix + message);
    }

    public static void i(JSONException e) {
        GMMIC.a(new IFMIC(e));
    }

}
