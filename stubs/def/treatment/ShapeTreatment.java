// Stand-in for an unidentified library-internal strategy type that a merged holder picks by tab position.
package def.treatment;

public class ShapeTreatment {
}
