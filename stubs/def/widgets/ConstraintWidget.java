// Stand-in for constraintlayout-core's ConstraintWidget with the (partly package-private) fields a merged holder's copy
// of Chain.applyChainConstraints reads.
package def.widgets;

public class ConstraintWidget {
    public final ConstraintAnchor[] anchors = new ConstraintAnchor[6];
    public final ConstraintWidget[] nextInChain = new ConstraintWidget[2];
    public final ConstraintWidget[] nextMatchInChain = new ConstraintWidget[2];
    public final int[] dimensionBehaviour = new int[2];
    public final int[] matchConstraintDefault = new int[2];
    public final float[] weights = new float[2];
    public final boolean[] dimensionFixed = new boolean[2];
    public int visibility;
    public int horizontalChainStyle;
    public int verticalChainStyle;
    public float horizontalBias = 0.5f;
    public float verticalBias = 0.5f;
    public int width;
    public int height;

    public int getMatchMode(int orientation) {
        return matchConstraintDefault[orientation];
    }

    /**
     * Returns width even when GONE, where the library's getWidth returns 0.
     */
    public int getWidth() {
        return width;
    }

    /**
     * Likewise ignores GONE, unlike the library.
     */
    public int getHeight() {
        return height;
    }
}
