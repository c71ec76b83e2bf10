// Stand-in for the native asset decoder library ("zoe"): present and loaded, decodes nothing.
package dev.in.decode;

import android.content.res.AssetManager;

public final class Decoder {
    /** The library counts as loaded, so the splash goes on. */
    public static boolean loaded = true;

    /** Decodes nothing: the encoded assets stay unread and their callers use their fallbacks. */
    public static String getAllJsonNative(AssetManager assets, String name) {
        return null;
    }
}
