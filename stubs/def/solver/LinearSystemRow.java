// Stand-in for constraintlayout-core's ArrayRow (constant and variable terms), for a merged holder's copy of Chain.
package def.solver;

public class LinearSystemRow {
    public float constant;
    public final Terms variables = new Terms();

    public static class Terms {
        /**
         * Keeps nothing, whereas in constraintlayout-core the row stores the term and its value.
         */
        public void addTerm(SolverVariable variable, float value) {
        }
    }
}
