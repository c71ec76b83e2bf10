// Stand-in for an unidentified library's source type that a merged holder combines into one (CompositeSource).
package def.sources;

public interface Source {
}
