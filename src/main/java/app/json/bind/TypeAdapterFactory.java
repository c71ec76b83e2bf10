/*
 * Builds a TypeAdapter for a requested type token, given a GsonWrapper.
 */
package app.json.bind;

import def.reflect.TypeTokenBase;

public interface TypeAdapterFactory {
	<T> TypeAdapter<T> createAdapter(GsonWrapper gson, TypeTokenBase<T> type);
}
