// Stand-in for androidx.cardview's package-private RoundRectDrawableWithShadow padding helpers.
package def.cardview;

public final class CardShadowMath {
    private static final double COS_45 = Math.cos(Math.toRadians(45));

    private CardShadowMath() {
    }

    public static float calculateVerticalPadding(float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
        return addPaddingForCorners ? (float) (maxShadowSize * 1.5f + (1 - COS_45) * cornerRadius) : maxShadowSize * 1.5f;
    }

    public static float calculateHorizontalPadding(float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
        return addPaddingForCorners ? (float) (maxShadowSize + (1 - COS_45) * cornerRadius) : maxShadowSize;
    }
}
