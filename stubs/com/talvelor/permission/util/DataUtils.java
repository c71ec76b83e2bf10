// Stand-in for the permission library's native decoder of its encoded "host" asset and of the rules server's reply: it decodes nothing (returns null), so no rules are fetched and the default permission intents apply.
package com.talvelor.permission.util;

import android.content.res.AssetManager;

public class DataUtils {
    public static int state;

    public static String getData(AssetManager assets, String name) {
        return null;
    }

    public static String getString(String body) {
        return null;
    }
}
