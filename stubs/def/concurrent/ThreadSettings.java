// Stand-in for library internals (a thread's priority and StrictMode policy; a task runner callback) that only a merged holder's library cases reach.
package def.concurrent;

import android.os.StrictMode;

public class ThreadSettings {
    public int priority;
    public StrictMode.ThreadPolicy policy;
}
