/*
 * Singleton holding cached screen width, height and density plus a shared progress dialog, with
 * helpers that size dialogs, style system bars, animate and toggle views, and build spanned text
 * with bold, coloured or link ranges. The cached metrics start at 0 and each reader loads them on
 * first use, so loadDisplayMetrics must run again for the cache to follow a size change.
 * SortComparator orders AppInfo entries with selected items first, then by name.
 */
package app.analytics;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintSet;

import def.span.FontSpan;
import def.compat.AndroidVersion;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import def.model.AppInfo;
import app.dialog.confirm.ProgressDialog;

import java.util.Comparator;

import selravex.applockfinger.fingerprintapplock.R;

public class ScreenHelper {
    public static ScreenHelper instance;
    /**
     * The raw SortComparator is assigned to a typed field; it casts both arguments to AppInfo
     * itself.
     */
    public Comparator<AppInfo> sortComparator = new SortComparator();

    public int screenWidth = 0;
    public int screenHeight = 0;
    /**
     * Zero marks that display metrics have not been loaded; readers here and AppUtils.pxToDp test
     * for it.
     */
    public float density = 0;

    public ProgressDialog dialog;

    public static synchronized ScreenHelper getInstance() {
        if (instance == null)
            instance = new ScreenHelper();

        return instance;
    }

    public static boolean isDarkMode(Context context) {
        // Masks uiMode down to its night bits so other mode bits do not affect the comparison.
        return (context.getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public void removeItems(ConstraintSet constraintLayout, int... items) {
        for (int i : items)
            constraintLayout.clear(i);
    }

    public void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

            // Cleared even when the dialog was not showing, so a later call starts from no dialog.
            dialog = null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public CharSequence formatBoldText(Context context, String string, boolean bold, int colorID) {
        // Both tags must be present; otherwise the string comes back unchanged with no spans.
        if (TextUtils.isEmpty(string) || (!string.contains("<b>") || !string.contains("</b>")))
            return string;

        int start = string.indexOf("<b>");
        string = string.replace("<b>", "");
        // end is found after the opening tag is removed, so both indexes refer to the stripped
        // string: "Hi <b>Bob</b>!" gives start 3, then "Hi Bob</b>!" gives end 6, and "Hi Bob!" is
        // styled from 3 to 6. All tags are removed, but only the first opening and first closing
        // tag set the range.
        int end = string.indexOf("</b>");
        string = string.replace("</b>", "");

        SpannableString spannableString = new SpannableString(string);
        if (start != -1 && end != -1) {
            if (bold)
                spannableString.setSpan(new FontSpan(ResourcesCompat.getFont(context, R.font.lato_black)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // A colorID of -1 means no colour span; setBoldText passes -1 to get bold only.
            if (colorID != -1)
                spannableString.setSpan(new ForegroundColorSpan(context.getColor(colorID)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    public int getNavigationBarHeight(Context context) {
        int navigationResourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (navigationResourceId > 0)
            return context.getResources().getDimensionPixelSize(navigationResourceId);

        // Returns -1 when the platform dimension is missing, while getStatusBarHeight returns 0 in
        // that case.
        return -1;
    }

    public int getScreenHeight(Context context) {
        if (screenHeight == 0)
            loadDisplayMetrics(context);

        return screenHeight;
    }

    public int getScreenWidth(Context context) {
        if (screenWidth == 0)
            loadDisplayMetrics(context);

        return screenWidth;
    }

    public int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        int statusResourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusResourceId > 0)
            statusBarHeight = context.getResources().getDimensionPixelSize(statusResourceId);

        return statusBarHeight;
    }

    public boolean isScreenSizeChanged(Context context) {
        if (screenHeight == 0)
            loadDisplayMetrics(context);

        int oldHeight = screenHeight;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display defaultDisplay = windowManager.getDefaultDisplay();
        Point realSize = new Point();
        // getRealSize reports the full display including system bars, while the cached height
        // comes from the resources' DisplayMetrics, and the result is simply whether the two
        // heights differ.
        defaultDisplay.getRealSize(realSize);

        return (oldHeight != realSize.y);
    }

    public void loadDisplayMetrics(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }

    public void rotateArrow(View view, boolean expand) {
        float fromDegrees, toDegrees;
        if (expand) {
            fromDegrees = 0;
            toDegrees = 180;
        } else {
            fromDegrees = 180;
            toDegrees = 0;
        }

        // Pivots at the view's centre (0.5, 0.5 relative to itself) so the arrow flips in place.
        RotateAnimation anim = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Keeps the final angle after the animation ends; without it the arrow would snap back to
        // its starting angle.
        anim.setFillAfter(true);
        anim.setDuration(150);
        anim.setInterpolator(new AccelerateInterpolator());
        view.startAnimation(anim);
    }

    public void setEnabledWithAlpha(View view, boolean enabled) {
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1.0f : 0.5f);
    }

    public void connectToViews(ConstraintSet constraintLayout, int startToIdResID, int... idsResID) {
        for (int i : idsResID) {
            // Each listed id is connected to the anchor id twice, pairing side constant 6 with 6
            // and 7 with 7.
            constraintLayout.connect(i, 6, startToIdResID, 6);
            constraintLayout.connect(i, 7, startToIdResID, 7);
        }
    }

    public void resizeDialog(Context context, Dialog dialog, boolean fullHeight) {
        if (dialog == null)
            return;

        final int MAX_WIDTH = (int) context.getResources().getDimension(R.dimen.dialog_max_size);
        final int PADDING_HORIZONTAL = (int) context.getResources().getDimension(R.dimen.dialog_horizontal_padding);

        if (screenWidth == 0)
            loadDisplayMetrics(context);

        // Width is capped at the maximum dialog size
        int width = screenWidth - (PADDING_HORIZONTAL * 2);
        if (MAX_WIDTH <= width)
            width = MAX_WIDTH;

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = width;

            if (fullHeight) {
                if (screenHeight == 0)
                    loadDisplayMetrics(context);

                // Full height is 85% of the cached screen height, e.g. 2000 px becomes 1700 px.
                layoutParams.height = (int) (screenHeight * 0.85);
            }

            dialog.getWindow().setAttributes(layoutParams);
        }
    }

    public void setTransparentSystemBars(Activity activity) {
        Window window = activity.getWindow();

        // Translucent bar flags take precedence over the bar colours set below, so they are
        // cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // The layout flags let content extend behind the status and navigation bars, which the
        // transparent colours then show through.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        // Bar colours set through the window are drawn only when this flag is present.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public void setLayoutDirection(boolean rtl, View... views) {
        for (View v : views) {
            if (v == null)
                continue;

            v.setLayoutDirection(rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }
    }

    public void setNavigationBarColor(Activity activity, int colorID) {
        Window window = activity.getWindow();
        if (window == null)
            return;

        window.setNavigationBarColor(activity.getColor(colorID));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int uiOptions = activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;

            activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    public void setLinkText(TextView textView, String text, String underlineText) {
        if (textView == null || TextUtils.isEmpty(text))
            return;

        SpannableString spannableString = new SpannableString(text);
        if (!TextUtils.isEmpty(underlineText) && text.contains(underlineText)) {
            // Only the first occurrence of underlineText gets the link and accent colour.
            int start = text.indexOf(underlineText, 0);
            // The URLSpan uses the matched text itself as its URL.
            spannableString.setSpan(new URLSpan(underlineText), start, start + underlineText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ForegroundColorSpan(textView.getContext().getColor(R.color.accent_color)), start, start + underlineText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the TextView would not pass taps to the URLSpan.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        textView.setText(spannableString);
    }

    public void setBoldText(TextView view, String text) {
        view.setText(formatBoldText(view.getContext(), text, true, -1));
    }

    public void setViewsVisibleAlpha(boolean visible, View... views) {
        // Alpha 0 hides the views but keeps their layout space and touch handling, unlike
        // setViewsVisibility, which uses GONE.
        setViewsAlpha(visible ? 1 : 0, views);
    }

    public void setViewsAlpha(float alpha, View... views) {
        for (View v : views) {
            if (v != null)
                v.setAlpha(alpha);
        }
    }

    public void setViewsVisibility(boolean visible, View... views) {
        for (View v : views) {
            if (v != null)
                v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setCheckboxIcon(TextView item, boolean enable) {
        if (item == null)
            return;

        int icon = enable ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox_unchecked;
        // The relative start slot places the checkbox icon on the left in LTR and on the right in
        // RTL layouts.
        item.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0);
    }

    public void tintImage(ImageView view, int colorID) {
        try {
            Drawable drawable = view.getDrawable();
            // Mutating first keeps the tint from reaching other images that share this drawable's
            // resource state.
            drawable.mutate();
            DrawableCompat.setTint(drawable, view.getContext().getColor(colorID));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Selected items first, then by name
    public class SortComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            AppInfo item1 = (AppInfo) o1;
            AppInfo item2 = (AppInfo) o2;

            int result = 0;
            try {
                // "A" sorts before "B", so selected items come ahead of unselected ones.
                String item1Value = item1.selected ? "A" : "B";
                String item2Value = item2.selected ? "A" : "B";

                result = item1Value.compareTo(item2Value);
                if (result == 0) {
                    String s1 = item1.getName();
                    // Names that AndroidVersion reports as convertible are compared in their
                    // converted form; the comparison is case-sensitive String order.
                    if (AndroidVersion.isConvertible(item1.getName()))
                        s1 = AndroidVersion.convert(item1.getName());

                    String s2 = item2.getName();
                    if (AndroidVersion.isConvertible(item2.getName()))
                        s2 = AndroidVersion.convert(item2.getName());

                    result = s1.compareTo(s2);
                }

            } catch (Exception ignored) {
                // Any failure, such as a null name, makes the pair compare as equal, leaving their
                // relative order to the sort.
                result = 0;
            }

            return result;
        }
    }
}
