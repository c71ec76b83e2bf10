// Stand-in for an internal class of the InMobi SDK; only merged holders' SDK cases reach it, and it does nothing.
package com.inmobi.media;

import com.inmobi.commons.core.configs.AdConfig;

public class DYMIC {
    public static void c(AWMIC target, AdConfig config, DZMIC value) { }
}
