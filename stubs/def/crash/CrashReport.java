// Stand-in for a Firebase Crashlytics internal (a crash report with its session id and file); Crashlytics is not in this build, so only a merged holder's Crashlytics case reaches it.
package def.crash;

import java.io.File;

public class CrashReport {
    /**
     * Null here; the Crashlytics report returns its session id.
     */
    public String getSessionId() { return null; }
    public File getFile() { return null; }
}
