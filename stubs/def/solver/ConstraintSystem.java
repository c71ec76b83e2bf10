// Stand-in for constraintlayout-core's LinearSystem, for a merged holder's copy of Chain.applyChainConstraints;
// it records no constraint.
package def.solver;

public class ConstraintSystem {
    public LinearSystemRow createRow() {
        return new LinearSystemRow();
    }

    public void addRow(LinearSystemRow row) {
    }

    public void addEquality(SolverVariable a, SolverVariable b, int margin, int strength) {
    }

    public void addGreaterOrEqual(SolverVariable a, SolverVariable b, int margin, int strength) {
    }

    public void addLowerOrEqual(SolverVariable a, SolverVariable b, int margin, int strength) {
    }

    public void addCentering(SolverVariable a, SolverVariable b, int m1, float bias, SolverVariable c, SolverVariable d,
                             int m2, int strength) {
    }
}
