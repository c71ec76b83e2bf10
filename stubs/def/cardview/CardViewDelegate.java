// Stand-in for androidx.cardview's package-private CardViewDelegate as CardView's own delegate implements it
// (its card background, its CardView, corner overlap and shadow padding).
package def.cardview;

import android.graphics.drawable.Drawable;

import androidx.cardview.widget.CardView;

public abstract class CardViewDelegate {
    /**
     * Setting this field leaves the view's background as it is, unlike androidx CardView's
     * delegate setCardBackground, which also applies it to the view.
     */
    public Drawable mCardBackground;
    public CardView cardView;

    public abstract boolean getPreventCornerOverlap();

    public abstract void setShadowPadding(int left, int top, int right, int bottom);
}
