// Stand-in for constraintlayout-core's ConstraintWidgetContainer (its chain arrays are package-private in the library),
// for a merged holder's copy of Chain.applyChainConstraints.
package def.widgets;

public class ConstraintLayoutState extends ConstraintWidget {
    public int horizontalChainCount;
    public int verticalChainCount;
    public ConstraintAnchorGroup[] horizontalChains = new ConstraintAnchorGroup[4];
    public ConstraintAnchorGroup[] verticalChains = new ConstraintAnchorGroup[4];
}
