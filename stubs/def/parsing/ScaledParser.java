// Stand-in for Lottie's package-private com.airbnb.lottie.parser.ValueParser (parse a JSON value at a scale).
package def.parsing;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public interface ScaledParser {
    Object parse(JsonReader reader, float scale) throws IOException;
}
