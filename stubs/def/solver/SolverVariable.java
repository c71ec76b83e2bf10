// Stand-in for constraintlayout-core's SolverVariable, as a merged holder's copy of Chain.applyChainConstraints uses it
// (the chain fields that copy reads are package-private in the library).
package def.solver;

public class SolverVariable {
}
