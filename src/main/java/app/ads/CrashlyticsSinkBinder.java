package app.ads;

import android.util.Log;

/**
 * {@link SinkBinder} that does not keep the given sink; it only queries whether
 * the Firebase Crashlytics log tag is loggable at debug level.
 */
public class CrashlyticsSinkBinder implements SinkBinder {

    @Override
    public void bind(MessageSink sink) {
        // The return value is ignored, so this call leaves no state in the binder.
        Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
    }
}
