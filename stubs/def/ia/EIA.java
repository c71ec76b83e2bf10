// Stand-in for an SDK's start-up hook that LockApplication calls (e = init with the application); the SDK is not in
// this build, so it does nothing.
package def.ia;

import android.content.Context;

public class EIA {
    public static void e(Context context) {
    }
}
