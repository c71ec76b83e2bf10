// Stand-in for the default variant of an unidentified library-internal strategy type (see ShapeTreatment).
package def.shape;

import def.treatment.ShapeTreatment;

public class DefaultTreatment extends ShapeTreatment {
}
