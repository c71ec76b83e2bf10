/*
 * Holds one shared Gson instance, created once when the class loads.
 */
package app.media;

import com.google.gson.Gson;

public class LockHolder {
    public static final Gson lock = new Gson();
}
