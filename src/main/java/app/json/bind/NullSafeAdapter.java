/*
 * Wraps another TypeAdapter so JSON nulls are handled here in both directions, and the delegate
 * never reads a null token or writes a null value.
 */
package app.json.bind;

import def.stream.JsonReader;
import def.stream.JsonWriter;

public class NullSafeAdapter extends TypeAdapter<Object> {
    public final TypeAdapter delegate;

    public NullSafeAdapter(TypeAdapter typeAdapter) {
		super();
        delegate = typeAdapter;
    }

	@Override
	public Object read(JsonReader reader) {
        // token 9 marks a JSON null
        if (reader.peek() == 9) {
            // nextNull consumes the token, so the reader has moved past it when null is returned.
            reader.nextNull();
            return null;
        }
        return delegate.read(reader);
    }

	@Override
	public void write(JsonWriter writer, Object data) {
        if (data == null) {
            writer.nullValue();
            return;
        }
        delegate.write(writer, data);
    }
}
