// Stand-in for constraintlayout-core's ConstraintAnchor (owner, target, solver variable, margin), for a merged holder's
// copy of Chain.applyChainConstraints.
package def.widgets;

import def.solver.SolverVariable;

public class ConstraintAnchor {
    public ConstraintWidget owner;
    public ConstraintAnchor target;
    public SolverVariable solver;
    public int margin;

    /**
     * Unlike the library, ignores GONE visibility and goneMargin.
     */
    public int getMargin() {
        return margin;
    }
}
