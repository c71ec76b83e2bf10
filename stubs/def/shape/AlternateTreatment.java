// Stand-in for the second variant of an unidentified library-internal strategy type (see ShapeTreatment).
package def.shape;

import def.treatment.ShapeTreatment;

public class AlternateTreatment extends ShapeTreatment {
}
