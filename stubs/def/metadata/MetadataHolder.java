// Stand-in for a Firebase Crashlytics internal (build-id mapping metadata and its JSON parser); Crashlytics is not in this build.
package def.metadata;

import android.util.JsonReader;
import def.logging.LoggerHolder;
import java.io.IOException;

public class MetadataHolder {
    public static final LoggerHolder logger = new LoggerHolder();
    public interface Parser { Object readFromJson(JsonReader reader) throws IOException; }
}
