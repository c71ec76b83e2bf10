// Stand-in for an internal class of the InMobi SDK; only merged holders' SDK cases reach it, and it does nothing.
package com.inmobi.media;

import java.util.HashMap;
import java.util.Map;

public class DOMIC {
    public static void c(HashMap<?, ?> values) { }
    public static void e(Map<?, ?> values) { }
}
