/*
 * Static helpers for the vault screens; the class cannot be instantiated. Selection and enabled
 * state are shown both by the view's own state and by its alpha, so a dimmed view is also
 * unselected or disabled. Titles are built as spans over the whole text, and the swipe-refresh
 * spinner takes the primary colour. Several public names only forward to one implementation, so
 * changes belong there.
 */
package app.media;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import selravex.applockfinger.fingerprintapplock.R;

/** Text and refresh-spinner touches shared by the vault screens. */
public final class TextViewUtils {
    private TextViewUtils() {
    }

    /** The select-all mark: selected shows the filled state. */
    public static void setSelectAllState(TextView view, boolean selected) {
        if (view == null) return;
        view.setSelected(selected);
        // An unselected view drops to 0.6 alpha. setSelected and setSelectState end here too, and
        // a null view is ignored.
        view.setAlpha(selected ? 1f : 0.6f);
    }

    public static void setSelected(TextView view, boolean selected) {
        setSelectAllState(view, selected);
    }

    public static void setSelectState(TextView view, boolean selected) {
        setSelectAllState(view, selected);
    }

    public static void setEnabledState(TextView view, boolean enabled) {
        if (view == null) return;
        view.setEnabled(enabled);
        // A disabled view goes to 0.4 alpha, dimmer than an unselected one at 0.6. A null view is
        // ignored.
        view.setAlpha(enabled ? 1f : 0.4f);
    }

    /** The text in the given font and size (a dimension resource). */
    public static CharSequence styledText(Context context, String text, int fontRes, int sizeRes) {
        SpannableString styled = new SpannableString(text == null ? "" : text);
        // The size span is always applied first. getDimensionPixelSize turns sizeRes into whole
        // pixels, so an sp dimension is scaled for the device and its font setting.
        styled.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(sizeRes)), 0, styled.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        try {
            Typeface font = ResourcesCompat.getFont(context, fontRes);
            // A null font or an exception leaves the size span in place; only the typeface span is
            // skipped.
            if (font != null) styled.setSpan(new TypefaceSpan(font), 0, styled.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (Exception ignored) {
            // A font that can't be loaded leaves the default one.
        }
        return styled;
    }

    public static CharSequence getStyledTitle(Context context, String text, int fontRes, int sizeRes) {
        return styledText(context, text, fontRes, sizeRes);
    }

    public static CharSequence formatTitle(Context context, String text) {
        // Titles are fixed at lato_black and sp_18; getTitle forwards here.
        return styledText(context, text, R.font.lato_black, R.dimen.sp_18);
    }

    public static CharSequence getTitle(Context context, String text) {
        return formatTitle(context, text);
    }

    public static CharSequence formatSubtitle(Context context, String text) {
        // Subtitles get no styling; only a null is replaced.
        return text == null ? "" : text;
    }

    public static CharSequence getSubtitle(Context context, String text) {
        return formatSubtitle(context, text);
    }

    /** "N selected" while picking, else null. */
    public static String getSelectionText(Context context, int selected, int total) {
        // Example: 3 selected fills x_selected with "3". A count of 0 or less gives null. The
        // total is not part of the text.
        return selected > 0 ? context.getString(R.string.x_selected, String.valueOf(selected)) : null;
    }

    /** An album's counts: photos and videos. */
    public static String getCountText(Context context, int photos, int videos) {
        // Each count picks its own plural form and fills in its number, and the two parts are
        // joined by ", ". Example: 1 photo and 2 videos can use different plural forms in one
        // string.
        return context.getResources().getQuantityString(R.plurals.vault_photos, photos, photos) + ", "
                + context.getResources().getQuantityString(R.plurals.vault_videos, videos, videos);
    }

    public static void styleRefreshLayout(SwipeRefreshLayout layout) {
        if (layout == null) return;
        // setupRefreshLayout and setupSwipeRefresh end here. A null layout is ignored.
        layout.setColorSchemeResources(R.color.color_primary);
    }

    public static void setupRefreshLayout(SwipeRefreshLayout layout) {
        styleRefreshLayout(layout);
    }

    public static void setupSwipeRefresh(SwipeRefreshLayout layout) {
        styleRefreshLayout(layout);
    }
}
