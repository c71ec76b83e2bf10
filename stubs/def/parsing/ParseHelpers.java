// Stand-in for Lottie's package-private com.airbnb.lottie.parser.JsonUtils (here: a number value times the scale).
package def.parsing;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public final class ParseHelpers {
    private ParseHelpers() {
    }

    public static Object parseScaled(JsonReader reader, float scale) throws IOException {
        // Reads only a bare number. Lottie also accepts an array and takes its first number, while
        // this stub throws on an array.
        return (float) reader.nextDouble() * scale;
    }
}
