/*
 * Mutable record of one intruder capture. Its three flags start false and sit beside the photo's
 * data. Being Serializable, the whole record, flags included, can be written with Java
 * serialization.
 */
package def.model;

import java.io.Serializable;

/** An intruder photo: the app whose lock was failed, the photo file and when it was taken. */
public class AppLockRecord implements Serializable {
    public String packageName;
    public String appName;
    public String filePath;
    /** Epoch milliseconds. */
    public long time;
    /** Seen in the intruder list. */
    public boolean checked;
    /** Selected for deletion. */
    public boolean selected;
    /** The app's label and icon have been looked up. */
    public boolean infoLoaded;

    public String getAppName() {
        return appName;
    }
}
