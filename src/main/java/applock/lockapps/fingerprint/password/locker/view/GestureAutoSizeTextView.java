/*
 * A GestureChangeTextView subclass that picks its text size by stepping down from a maximum until
 * the text fits. The text is measured as one line and must be narrower than the content width
 * times the max line count. The size is refit after each measure pass and each text change, and is
 * applied in pixels. Styled attributes 0, 1 and 2 give the maximum, minimum and step, with sp_18,
 * sp_10 and dp_1 dimensions as fallbacks.
 */
package applock.lockapps.fingerprint.password.locker.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import applock.lockapps.fingerprint.password.locker.R;

import com.talvelor.gesture.view.textview.GestureChangeTextView;

import androidx.core.widget.TextViewCompat;

public class GestureAutoSizeTextView extends GestureChangeTextView {
    public int availableWidth = 0;
    public float maxTextSize;
    public float minTextSize;
    public final Paint measurePaint = new Paint();
    /**
     * This is the max line count, forced to at least 1. The available width is multiplied by it,
     * so two-line text gets twice the single-line width.
     */
    public int sizeScale;
    public float stepSize;

    public GestureAutoSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.GestureAutoSizeTextView);
        try {
            this.maxTextSize = a.getDimension(0, (float) ((int) getContext().getResources().getDimension(R.dimen.sp_18)));
            this.minTextSize = a.getDimension(1, (float) ((int) getContext().getResources().getDimension(R.dimen.sp_10)));
            this.stepSize = a.getDimension(2, (float) ((int) getContext().getResources().getDimension(R.dimen.dp_1)));
            this.sizeScale = TextViewCompat.getMaxLines(this);
            if (this.sizeScale <= 0) {
                this.sizeScale = 1;
            }
        } finally {
            a.recycle();
        }
    }

    /**
     * With max 18, min 10 and step 1, the loop measures at 18, 17, 16 and so on. It returns the
     * first size whose width is strictly below availableWidth. When the view has no width yet, or
     * max is not above min, the current text size is kept.
     */
    public float fitTextSize(String text) {
        this.availableWidth = (getMeasuredWidth() - getPaddingLeft()) - getPaddingRight();
        this.availableWidth *= this.sizeScale;
        if (this.availableWidth > 0 && !(this.maxTextSize <= this.minTextSize)) {
            // Trial sizes are measured on a copy, so the view's own paint is left untouched.
            this.measurePaint.set(getPaint());
            float targetSize = this.maxTextSize;
            float diff = 0.0f;
            while (targetSize >= this.minTextSize) {
                float size = Math.min(targetSize - diff, this.maxTextSize);
                this.measurePaint.setTextSize(size);
                if (this.measurePaint.measureText(text) < ((float) this.availableWidth)) {
                    return size;
                }
                // The first pass uses diff 0, so the maximum itself is tried before any step down.
                diff = this.stepSize;
                targetSize = size;
            }
            return targetSize;
        }
        return getTextSize();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Refit once the width is known; the size is in pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextSize(getText().toString()));
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextSize(text.toString()));
    }
}
