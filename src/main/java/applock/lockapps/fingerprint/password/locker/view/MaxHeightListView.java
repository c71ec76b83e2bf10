/*
 * A ListView whose height is capped at maxHeight pixels. When the cap fits inside the parent's
 * height, the parent's height spec is replaced with an AT_MOST spec. A maxHeight of -1 or less
 * turns the cap off.
 */
package applock.lockapps.fingerprint.password.locker.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import applock.lockapps.fingerprint.password.locker.R;

public class MaxHeightListView extends ListView {
    /**
     * The default of 200 is used as raw pixels. Styled attribute 0, read with getDimension, is
     * already converted to pixels.
     */
    public float maxHeight = 200.0f;

    public MaxHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightListView, 0, 0);
        int N = typedArray.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == 0) {
                this.maxHeight = typedArray.getDimension(attr, -1.0f);
            }
        }
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int inHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        if (this.maxHeight <= ((float) inHeight) && this.maxHeight > -1.0f) {
            // Integer.MIN_VALUE is MeasureSpec.AT_MOST. With a parent size of 900 and maxHeight
            // 600, the list may be at most 600 tall. With a parent size of 150 or 0, the spec is
            // passed on unchanged.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Float.valueOf(this.maxHeight).intValue(), Integer.MIN_VALUE);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
