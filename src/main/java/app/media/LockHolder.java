package app.media;

import app.json.bind.GsonWrapper;

public class LockHolder {
    /**
     * A single shared instance, created when the class loads.
     */
    public static final GsonWrapper lock = new GsonWrapper();
}
