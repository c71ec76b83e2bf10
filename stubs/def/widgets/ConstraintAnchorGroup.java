// Stand-in for constraintlayout-core's ChainHead (its fields are protected or package-private in the library), for a
// merged holder's copy of Chain.applyChainConstraints.
package def.widgets;

import java.util.ArrayList;

public class ConstraintAnchorGroup {
    public boolean resolved;
    public int orientation;
    public boolean chainStart;
    public ConstraintWidget firstWidget;
    public ConstraintWidget lastWidget;
    public ConstraintWidget firstVisible;
    public ConstraintWidget lastVisible;
    public ConstraintWidget firstMatch;
    public ConstraintWidget lastMatch;
    public ConstraintWidget head;
    public ArrayList<ConstraintWidget> weightedWidgets;
    public int passCount;
    public int visitCount;
    public int matchCount;
    public int totalSize;
    public int wrapSize;
    public float totalWeight;
    public boolean hasNegativeWeight;
    public boolean hasPositiveWeight;
    public boolean hasBoth;
}
