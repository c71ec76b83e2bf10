// Stand-in for an unidentified kotlin-reflect type-system context interface; the merged holder names no member of it.
package def.typesystem;

public interface TypeMarkerContext {
}
