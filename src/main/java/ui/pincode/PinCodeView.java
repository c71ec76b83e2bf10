/*
 * Keypad view group that places its child keys in a three-column grid, sized for four rows, and
 * styles them from XML attributes. The constructor turns the styled attributes into a
 * StyleAttributes, which also parses the key labels and finds the "null" and "del" positions.
 * onMeasure picks key and grid sizes by layoutMode and stores the grid size and gaps in fields,
 * which onLayout then reads to place each child by its index, so layout relies on a prior measure
 * pass. Several setters restyle the children afterwards and cast them to TextView.
 */
package ui.pincode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.AndroidVersion;
import androidx.appcompat.content.res.AppCompatResources;

import selravex.applockfinger.fingerprintapplock.R;

public class PinCodeView extends ViewGroup {

    /**
     * While null, onMeasure stops right after the default measure.
     */
    public PinCodeView.StyleAttributes style;
    /**
     * rowSpacing, spacing and horizontalOffset are written only by onMeasure's default mode and
     * read by onLayout's non-mode-3 branch; totalWidth and totalHeight hold the grid size that
     * onLayout centres; a positive forceVariable fixes the sizing unit instead of deriving it from
     * the space.
     */
    public int rowSpacing = 0, forceVariable = 0, totalWidth, totalHeight = 0;
    /**
     * indentFromIndex shifts keys from that index on by one slot to the right, and iconViewIndex
     * names the child whose left drawable gets centred; -1 turns either off.
     */
    public int horizontalOffset, spacing, indentFromIndex = -1, iconViewIndex = -1, pinCodeLimit = 4;
    public PinCodeView.BackgroundFactory backgroundFactory;
    public boolean dirty = false;

    public PinCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray ta;
        // A nonzero defStyle reads the attributes from that style resource alone, ignoring those
        // given in XML.
        if (defStyle != 0) {
            ta = context.obtainStyledAttributes(defStyle, R.styleable.PinCodeView);
        } else {
            ta = context.obtainStyledAttributes(attrs, R.styleable.PinCodeView);
        }

        // Read before StyleAttributes is built, since the array can't be read once it is recycled.
        this.pinCodeLimit = ta.getInt(20, 4);

        // StyleAttributes recycles the TypedArray
        style = new PinCodeView.StyleAttributes(ta, defStyle);

        // The factory's constructor also fills in the default labels when none were parsed.
        if (backgroundFactory == null) {
            backgroundFactory = new ShapeBackgroundFactory(getContext(), style);
        }

        int pressedColor = style.pressedColor;
    }

    /**
     * StateListDrawable uses the first state set that matches; the empty set matches every state,
     * so it must be added after the pressed entry.
     */
    public static Drawable createPressedDrawable(Drawable pressedDrawable, Drawable defaultDrawable) {
        StateListDrawable listDrawable = new StateListDrawable();
        listDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        listDrawable.addState(new int[0], defaultDrawable);
        return listDrawable;
    }

    /**
     * pressedColor is a color resource id, resolved once and set as every key's text color; 0
     * leaves colors alone. A two-element backgrounds array gives pressed then normal drawables,
     * combined per key; any other nonempty array uses only its first entry.
     */
    public void applyNumberStyle(int pressedColor, int[] backgrounds) {
        if (getChildCount() <= 0) {
            return;
        }

        int color = 0;
        if (pressedColor != 0) {
            color = getContext().getResources().getColor(pressedColor);
        }

        int n = getChildCount();
        for (int i = 0; i < n; i++) {
            TextView pinView = (TextView) getChildAt(i);

            if (color != 0) {
                pinView.setTextColor(color);
            }

            if (backgrounds != null && backgrounds.length > 0) {
                Drawable bg;
                if (backgrounds.length == 2) {
                    bg = createPressedDrawable(AppCompatResources.getDrawable(getContext(), backgrounds[0]),
                            AppCompatResources.getDrawable(getContext(), backgrounds[1]));
                } else {
                    bg = AppCompatResources.getDrawable(getContext(), backgrounds[0]);
                }

                pinView.setBackground(bg);
            }
        }
    }

    /**
     * Each number goes to the child at its own position j: j advances at most once per child, so j
     * never exceeds i and getChildAt(j) is the target whenever i runs ahead. A negative number
     * keeps that key's text but still uses up a position. For {3, 1, -1} over twelve keys, keys 0
     * and 1 show "3" and "1" and key 2 is unchanged.
     */
    public final void setPinNumbers(int[] pinNumbers) {
        if (getChildCount() <= 0) {
            return;
        }

        TextView view;
        for (int i = 0, j = 0; i < getChildCount(); i++) {
            view = (TextView) getChildAt(i);

            // past the given numbers, the "null" and "del" keys are left untouched
            if (i + 1 >= pinNumbers.length && (i == style.nullIndex || i == style.deleteIndex)) {
                continue;
            }

            if (j < pinNumbers.length) {
                int num = pinNumbers[j];
                if (num >= 0) {
                    if (i > j) {
                        view = (TextView) getChildAt(j);
                    }

                    view.setText(String.valueOf(num));
                }

                j++;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A disabled pad takes no touches, and none reach its children.
        if (!isEnabled()) {
            return false;
        }

        return super.dispatchTouchEvent(event);
    }

    public int getPinCodeLimit() {
        return pinCodeLimit;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();

        // Horizontal start that centres the grid in the padded width; totalHeight already includes
        // vertical padding, so the vertical start adds paddingTop to half the height left over.
        int _xPos = (getMeasuredWidth() - getPaddingStart() - getPaddingEnd() - this.totalWidth) / 2;
        int _yPos = getPaddingTop() + (getMeasuredHeight() - this.totalHeight) / 2;

        int col, row, xPos, yPos;
        View child;
        for (int index = 0; index < childCount; index++) {
            child = getChildAt(index);

            if (child == null) {
                continue;
            }

            if (child.getVisibility() == View.GONE) {
                continue;
            }

            // Position comes from the child index, not from a count of visible keys, so a GONE key
            // leaves an empty slot. Index 10 lands in column 1, row 3.
            col = index % 3;
            row = index / 3;

            if (style != null && style.layoutMode == 3) {
                xPos = getPaddingStart();

                // Keys at or after indentFromIndex move right by one key and one gap. The default
                // of -1 moves no key.
                if (indentFromIndex >= 0 && index >= indentFromIndex) {
                    xPos += child.getMeasuredWidth() + style.horizontalGap;
                }

                // Mode 3 steps by key width plus horizontalGap; with 120 px keys and a 20 px gap,
                // column 2 starts 280 px past the padding and centring offset.
                xPos += child.getMeasuredWidth() * col + col * style.horizontalGap;
                xPos += _xPos;

                yPos = child.getMeasuredHeight() * row + row * style.verticalGap;
                yPos += _yPos;
            } else {
                xPos = getPaddingStart();

                if (indentFromIndex >= 0 && index >= indentFromIndex) {
                    xPos += child.getMeasuredWidth() + spacing;
                }

                // With the default-mode example from onMeasure (keys 160, spacing 100, offset
                // 100), column 2 starts 620 px past the padding and centring offset.
                xPos += child.getMeasuredWidth() * col + horizontalOffset;
                xPos += col * spacing;
                xPos += _xPos;

                // Rows are separated by rowSpacing, which default mode sets to the unit w.
                yPos = child.getMeasuredHeight() * row + row * rowSpacing;
                yPos += _yPos;
            }

            child.layout(xPos, yPos, xPos + child.getMeasuredWidth(), yPos + child.getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call sets a provisional size; the setMeasuredDimension at the end replaces it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (style == null) {
            return;
        }

        final int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        final int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingStart() - getPaddingEnd();

        int childWidth, childHeight, totalWidth, totalHeight;

        // Mode 2 makes keys a third of the shorter side, with height scaled by aspectRatio: for
        // 900 by 1200 and ratio 1 the keys are 300 square and the grid 900 by 1200.
        if (style.layoutMode == 2) {
            childWidth = Math.min(width, height) / 3;
            childHeight = (int) (childWidth * style.aspectRatio);
            totalHeight = childHeight * 4;
            totalWidth = Math.min(width, height);
        } else if (style.layoutMode == 3) {
            // Mode 3 uses fixed iconSize keys with explicit gaps: iconSize 120 and gaps 20 and 30
            // give a 400 by 570 grid.
            childWidth = childHeight = style.iconSize;
            totalWidth = (childWidth * 3) + style.horizontalGap * 2;
            totalHeight = (childHeight * 4) + style.verticalGap * 3;
        } else {
            int min = Math.min(width, height);

            // kp is the grid width in units of w: three keys, two side offsets and two gaps. The
            // defaults 3.2, 2 and 2 give 17.6.
            float kp = (3 * style.keySizeRatio + 2 * style.textScale + 2 * style.gapRatio);

            int w, items;
            // Either w is fixed and the width follows, or the shorter side sets the width and w is
            // derived; a shorter side of 880 gives w 50, and forceVariable 50 gives width 880.
            if (forceVariable > 0) {
                w = forceVariable;
                items = (int) (w * kp);
            } else {
                items = min;
                w = (int) (items / kp);
            }

            rowSpacing = w;
            totalWidth = items;

            // With w 50 and the defaults: offset 100, spacing 100, keys 160.
            horizontalOffset = (int) (w * style.textScale);
            spacing = (int) (w * style.gapRatio);
            childWidth = childHeight = (int) (w * style.keySizeRatio);

            // Width lost to integer truncation is split over both sides; in the example it is 0,
            // so nothing moves.
            final int space = totalWidth - (spacing * 2 + 3 * childHeight + horizontalOffset * 2);
            if (space > 1) {
                horizontalOffset += space / 2;
            }

            // Four key rows plus three gaps of iconRatio times w: 4 x 160 + 3 x 50 = 790.
            totalHeight = (int) (4 * childHeight + 3 * style.iconRatio * w);
        }

        // Padding is included here, which onLayout allows for when it centres vertically.
        totalHeight += getPaddingTop();
        totalHeight += getPaddingBottom();

        this.totalWidth = totalWidth;
        this.totalHeight = totalHeight;

        int conut = getChildCount();
        for (int index = 0; index < conut; index++) {

            View child = getChildAt(index);
            if (child == null) {
                continue;
            }
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // The icon key's left compound drawable is centred by left padding: a 66 px drawable
            // in a 160 px key gets 47 px.
            boolean isIconView = index == iconViewIndex;
            if (isIconView) {
                //icon
                TextView iconView = (TextView) child;
                Drawable drawable = iconView.getCompoundDrawables()[0];

                if (drawable != null) {
                    int iconWidth;
                    // With iconSize set, the bounds given by setPinCodeDeleteIcon's resize are
                    // used; otherwise the drawable's minimum width is used.
                    if (style.iconSize > 0) {
                        iconWidth = drawable.getBounds().width();
                    } else {
                        iconWidth = drawable.getMinimumWidth();
                    }

                    iconView.setPadding(childWidth / 2 - iconWidth / 2, 0, 0, 0);
                }
            }

            // Every visible key is measured to exactly the computed size.
            int child_width_measureSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
            int child_height_measureSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
            child.measure(child_width_measureSpec, child_height_measureSpec);
        }

        widthMeasureSpec = MeasureSpec.getSize(widthMeasureSpec);

        int modeY = MeasureSpec.getMode(heightMeasureSpec);
        heightMeasureSpec = MeasureSpec.getSize(heightMeasureSpec);

        // Width always takes the spec size; height shrinks to the grid only under AT_MOST and
        // takes the spec size otherwise.
        setMeasuredDimension(widthMeasureSpec, modeY != MeasureSpec.AT_MOST ? heightMeasureSpec : totalHeight);
    }

    /**
     * Takes effect on the next measure pass; this setter requests none itself.
     */
    public void setForceVariable(int forceVariable) {
        this.forceVariable = forceVariable;
    }

    /**
     * Sets the left drawable of the last child, the delete key in the default label order. With
     * iconSize set, the drawable is resized to 0.556 of it, so 120 gives 66 px square; otherwise
     * resize gets 0 by 0. Any exception is caught and ignored, leaving the key as it was.
     */
    public void setPinCodeDeleteIcon(int res) {
        if (style == null) {
            return;
        }
        try {
            int childCount = this.getChildCount();
            if (childCount > 0) {
                childCount -= 1;
                if (this.getChildAt(childCount) == null) {
                    return;
                }

                TextView btn = (TextView) this.getChildAt(childCount);
                Drawable drawable = AppCompatResources.getDrawable(getContext(), res);
                int width = 0;

                if (style != null) {
                    if (style.iconSize > 0) {
                        width = (int) (style.iconSize * 0.556);
                    }
                }

                if (width > 0) {
                    drawable = AndroidVersion.resize(drawable, width, width);
                } else {
                    drawable = AndroidVersion.resize(drawable, 0, 0);
                }

                if (drawable != null) {
                    btn.setCompoundDrawables(drawable, null, null, null);
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * A drawable is fetched separately for each key; a res of 0 does nothing.
     */
    public void setPinNumberBackground(int res) {
        if (res == 0) {
            return;
        }

        if (getChildCount() <= 0) {
            return;
        }

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View pinView = getChildAt(i);
            pinView.setBackground(AppCompatResources.getDrawable(getContext(), res));
        }
    }

    /**
     * The color is resolved once and applied to every key; a res of 0 does nothing.
     */
    public void setPinNumberTextColor(int res) {
        if (res == 0) {
            return;
        }

        if (getChildCount() <= 0) {
            return;
        }

        int color = getContext().getResources().getColor(res);

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            TextView pinView = (TextView) getChildAt(i);
            pinView.setTextColor(color);
        }
    }

    /**
     * Only TextView children are restyled; any other child is skipped.
     */
    public void setTextStyleId(int styleId) {

        if (getChildCount() <= 0) {
            return;
        }

        for (int i = 0; i < getChildCount(); i++) {
            View child = this.getChildAt(i);
            if (child instanceof TextView) {
                TextView tv = (TextView) child;
                tv.setTextAppearance(styleId);
            }
        }
    }

    /**
     * Has no methods; the factory instance is kept in backgroundFactory.
     */
    public interface BackgroundFactory {

    }

    /**
     * Keeps the context and the shared StyleAttributes, and writes default labels into that shared
     * style.
     */
    public static final class ShapeBackgroundFactory implements BackgroundFactory {
        public final StyleAttributes style;
        public final Context context;

        public ShapeBackgroundFactory(Context context, StyleAttributes style) {
            // Default labels: digits 1 to 9, then null, 0, del, matching the four-row grid. Unlike
            // parsed labels, they leave nullIndex and deleteIndex at -1, so setPinNumbers then
            // skips no key.
            final String[] ss = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "null", "0", "del"};

            this.context = context;
            this.style = style;

            if (style.labels == null || style.labels.length <= 0) {
                style.labels = ss;
            }
        }

        public final GradientDrawable createShape(int bacgroundColor, int backgroundColor2) {
            GradientDrawable shapeDrawable = new GradientDrawable();
            // A nonzero second color gives a two-stop gradient, top to bottom by
            // GradientDrawable's default; 0 gives a solid fill.
            if (backgroundColor2 != 0) {
                shapeDrawable.setColors(new int[]{bacgroundColor, backgroundColor2});
            } else {
                shapeDrawable.setColor(bacgroundColor);
            }
            // Shape 1, which is also the attribute default, draws an oval.
            if (style.shape == 1) {
                shapeDrawable.setShape(GradientDrawable.OVAL);
            } else {
                shapeDrawable.setShape(GradientDrawable.RECTANGLE);
            }
            return shapeDrawable;
        }
    }

    /**
     * Colors, drawables and sizes read from the attribute array, plus mutable layout values and
     * parsed labels. The constructor owns the array and recycles it in finally, even when a read
     * throws.
     */
    public static class StyleAttributes {
        public final float textSize;
        public final Drawable normalDrawable;
        public final Drawable pressedDrawable;
        public final int textColor, pressedColor, highlightColor, disabledColor, iconColor, shape;
        public final int styleId;
        /**
         * nullIndex and deleteIndex stay -1 unless the label list contains "null" or "del"; they
         * are positions in the full list, which setPinNumbers compares with child indices.
         */
        public int layoutMode = 1, horizontalGap, verticalGap, iconSize, nullIndex = -1, deleteIndex = -1;
        public String[] labels;
        public float aspectRatio, textScale, keySizeRatio, gapRatio, iconRatio;
        public int[] numberValues;
        /** 1: a ripple of pressedColor over the key; else a pressed-state shape. */
        public int pressedEffect;

        public StyleAttributes(TypedArray ta, int styleId) {
            try {
                this.styleId = styleId;
                //color
                textColor = ta.getColor(7, 0);
                pressedColor = ta.getColor(9, 0);
                disabledColor = ta.getColor(8, 0);
                highlightColor = ta.getColor(10, 0);
                textSize = ta.getDimension(6, 0);
                normalDrawable = ta.getDrawable(1);
                pressedDrawable = ta.getDrawable(3);
                iconColor = ta.getColor(0, 0);
                layoutMode = ta.getInt(5, 1);
                shape = ta.getInt(2, 1);
                horizontalGap = (int) ta.getDimension(17, 0);
                verticalGap = (int) ta.getDimension(18, 0);
                iconSize = (int) ta.getDimension(21, 0);
                aspectRatio = ta.getFloat(4, 1f);
                textScale = ta.getFloat(19, 2f);
                keySizeRatio = ta.getFloat(16, 3.2f);
                gapRatio = ta.getFloat(11, 2f);
                iconRatio = ta.getFloat(15, 1f);
                pressedEffect = ta.getInt(13, 0);
                String labelsValues = ta.getString(14);

                // Labels are comma separated. Single-character entries are parsed as digits into
                // numberValues in order, "null" and "del" record their list positions, and an
                // unparsable single character is logged and skipped.
                // "1,2,3,4,5,6,7,8,9,null,0,del" gives numberValues {1..9, 0}, nullIndex 9 and
                // deleteIndex 11.
                if (!TextUtils.isEmpty(labelsValues)) {
                    String[] numbers = labelsValues.split(",");

                    // Sized for exactly two non-digit entries, as in that example.
                    numberValues = new int[numbers.length - 2];

                    int j = 0;
                    for (int i = 0; i < numbers.length; i++) {
                        String s = numbers[i];
                        if (s.length() == 1) {
                            try {
                                int num = Integer.parseInt(s);
                                numberValues[j] = num;
                                j++;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            if ("null".equals(s)) {
                                nullIndex = i;
                            } else if ("del".equals(s)) {
                                deleteIndex = i;
                            }
                        }
                    }

                    // The full list, null and del included, becomes the labels.
                    labels = numbers;
                }

            } finally {
                ta.recycle();
            }

        }
    }
}
