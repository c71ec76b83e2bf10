// Stand-in for an internal class of the InMobi SDK; only merged holders' SDK cases reach it, and it does nothing.
package com.inmobi.media;

import java.util.Map;

public class IGMIC {
    public static void c(String key, Map<?, ?> values) { }
}
