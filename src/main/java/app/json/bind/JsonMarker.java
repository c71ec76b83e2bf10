/*
 * Empty interface, used here only as TypedAdapterBuilder.construct's third parameter.
 */
package app.json.bind;

public interface JsonMarker {
}
