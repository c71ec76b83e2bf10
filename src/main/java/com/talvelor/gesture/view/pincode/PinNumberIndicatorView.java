/*
 * Draws a row of circles for a pin entry, filling those up to the current digit and drawing the
 * rest in the background colour. The constructor reads sizes, colours, count and empty-circle
 * style once from XML attributes, and also works out the fixed size that onMeasure applies.
 * setCurrentIndex turns a digit count into the index of the last filled circle. Both it and onDraw
 * ask the callback's isRtl whether to fill from the right instead. Without attributes no field is
 * set, and onMeasure keeps the default measurement.
 */
package com.talvelor.gesture.view.pincode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.callback.GestureCallback;

import selravex.applockfinger.fingerprintapplock.R;

public class PinNumberIndicatorView extends View {
    public int normalCircleType;
    public int circleSpace;
    public int strokeHalf;
    public int circleRadius;
    public boolean errorShown;
    /**
     * Index of the last filled circle, or -1 for none. In RTL the index is mirrored, so filling
     * starts at circleCount-1.
     */
    public int currentIndex = -1;
    public Paint paint;
    public int normalColor;
    public int errorColor;
    public int circleBgColor;
    public int measuredWidth;
    public int measuredHeight;
    public int circleCount;
    public GestureCallback resultCallback;

    public PinNumberIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            int defaultStrokeWidth = (int) getResources().getDimension(R.dimen.dp1);
            int defaultRadius = (int) getResources().getDimension(R.dimen.dp12);
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.PinNumberIndicatorView);
            float strokeWidth = defaultStrokeWidth;
            try {
                strokeWidth = array.getDimension(7, (float) defaultStrokeWidth);
                // The default radius is half the dp12 dimension, cut to an int, and the default
                // spacing is the full dp12 value. The other defaults are 4 circles and type 1.
                circleRadius = (int) array.getDimension(5, defaultRadius / 2);
                circleSpace = (int) array.getDimension(6, defaultRadius * 1.0F);
                normalColor = array.getColor(4, getResources().getColor(R.color.c7E89B0));
                circleBgColor = array.getColor(0, getResources().getColor(R.color.c7E89B0));
                errorColor = array.getColor(2, getResources().getColor(R.color.cF24137));
                circleCount = array.getInt(1, 4);
                normalCircleType = array.getInt(3, 1);
            } finally {
                array.recycle();
            }

            // This is half the stroke width, rounded up: 3px gives 2, and the paint then strokes
            // 2*strokeHalf, which is 4px.
            strokeHalf = (int) Math.ceil(strokeWidth / 2.0F);
            if (circleCount > 0) {
                // Example: radius 6, 4 circles, spacing 12 and strokeHalf 1 give a width of 48 +
                // 36 + 2 + 2 = 88 and a height of 12 + 4 = 16. A count of zero or less leaves both
                // at 0.
                measuredWidth = circleRadius * 2 * circleCount + (circleCount - 1) * circleSpace + circleCount / 2 + strokeHalf * 2;
                measuredHeight = circleRadius * 2 + strokeHalf * 4;
            }

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(strokeHalf * 2);
            paint.setColor(normalColor);
        }
    }

    public int getCircleCount() {
        return circleCount;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Asked on every draw, so the fill side follows the callback's current answer.
        boolean isRtl = resultCallback != null ? resultCallback.isRtl() : false;

        int i;
        if (isRtl) {
            // Filled circles grow from the right side
            for (i = circleCount - 1; i >= 0; --i) {
                // With the mirrored index, circles at or right of currentIndex are filled. With 4
                // circles and currentIndex 3, only the rightmost is filled, and a negative index
                // leaves them all empty.
                if (currentIndex < 0 || i < currentIndex) {
                    paint.setColor(circleBgColor);
                    // Type 1 draws empty circles as outlines, and any other value fills them in
                    // the background colour.
                    if (normalCircleType == 1) {
                        paint.setStyle(Paint.Style.STROKE);
                    } else {
                        paint.setStyle(Paint.Style.FILL);
                    }
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(errorShown ? errorColor : normalColor);
                }

                // The centre x is strokeHalf + circleSpace*i + (2i+1)*radius. With strokeHalf 1,
                // spacing 12 and radius 6 the centres are 7, 31, 55 and 79, and y is 7.
                canvas.drawCircle(strokeHalf + circleSpace * i + (1 + i * 2) * circleRadius,
                        strokeHalf + circleRadius, circleRadius, paint);
            }
        } else {
            for (i = 0; i < circleCount; ++i) {
                // Circles 0 through currentIndex are filled, in errorColor while errorShown is
                // set.
                if (i <= currentIndex) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(errorShown ? errorColor : normalColor);
                } else {
                    paint.setColor(circleBgColor);
                    if (normalCircleType == 1) {
                        paint.setStyle(Paint.Style.STROKE);
                    } else {
                        paint.setStyle(Paint.Style.FILL);
                    }
                }

                canvas.drawCircle(strokeHalf + circleSpace * i + (1 + i * 2) * circleRadius,
                        strokeHalf + circleRadius, circleRadius, paint);
            }
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the parent's measurement only when the constructor worked out a size.
        if (measuredWidth > 0) {
            setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }

    public void setCircleBgColor(int circleBgColor) {
        this.circleBgColor = circleBgColor;
    }

    /**
     * Like the other setters, this only stores the value. The measured size stays what the
     * constructor derived from the attributes.
     */
    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
    }

    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
    }

    public void setCircleSpace(int circleSpace) {
        this.circleSpace = circleSpace;
    }

    public void setCurrentIndex(int index) {
        // index counts the digits entered: 0 gives -1, so no circle is filled, and 4 gives 3. The
        // result is capped at circleCount.
        currentIndex = index - 1;
        if (currentIndex > circleCount) {
            currentIndex = circleCount;
        }

        if (resultCallback != null && resultCallback.isRtl()) {
            // RTL example with 4 circles: 1 digit gives 0, then 3, so onDraw fills only the
            // rightmost circle. 0 digits give -1, then 4, which fills none.
            currentIndex = circleCount - 1 - currentIndex;
        }

        invalidate();
    }

    public void setErrorColor(int errorColor) {
        this.errorColor = errorColor;
    }

    public void setNormalCircleType(int normalCircleType) {
        this.normalCircleType = normalCircleType;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setResultCallback(GestureCallback callback) {
        resultCallback = callback;
    }
}
