// Stand-in for a Firebase Crashlytics internal (a JSON reader helper); Crashlytics is not in this build.
package def.json;

import android.util.JsonReader;
import java.io.IOException;

public class JsonFieldReader {
    public static String nextName(JsonReader reader) throws IOException { return reader.nextName(); }
}
