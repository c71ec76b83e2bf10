/*
 * Turns a value of type T, with its Type and a JsonMarker, into a JsonElement.
 */
package app.json.bind;

import java.lang.reflect.Type;

public interface TypedAdapterBuilder<T> {
	JsonElement construct(T p, Type t, JsonMarker m);
}
