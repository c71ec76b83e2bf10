/*
 * Base contract for converting T to and from JSON streams.
 */
package app.json.bind;

import def.stream.JsonReader;
import def.stream.JsonWriter;

public abstract class TypeAdapter<T> {
	public abstract T read(JsonReader reader);
	public abstract void write(JsonWriter writer, T data);
}
