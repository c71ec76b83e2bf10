/*
 * Settings object for a feedback reason screen. A Builder starts with default resource ids and
 * values, and the constructor copies them into the public fields. Two fields do not come from the
 * builder: hasSelection always starts false, and selectedBackgroundRes is fixed to one drawable.
 */
package app.reason;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

import selravex.applockfinger.fingerprintapplock.R;

public class FeedbackConfig {
    /**
     * Most of these hold Android resource ids for colors, strings, drawables and dimens rather
     * than resolved values; maxAttachments and attachmentCount are plain counts.
     */
    public int backgroundColor, submitTextRes, titleColor, titleRes, serviceIconRes, maxAttachments,
            attachmentCount, selectedBackgroundRes, deleteIconRes, photoIconRes,
            submitButtonRes, addPhotoIconRes, submitTextSize, submitBackgroundRes, textSize;
    public String placeholderText;
    public boolean dimmed;
    public boolean hasSelection;
    /** Submit label in capitals; off unless a caller sets it. */
    public boolean isCapital;
    public Typeface hintTypeface, titleTypeface, buttonTypeface, textFont;
    public List<ReasonType> items;
    public float alpha;

    public FeedbackConfig(Builder builder, Marker marker) {
        backgroundColor = builder.backgroundColor;
        hasSelection = false;
        submitTextRes = builder.submitTextRes;
        placeholderText = builder.placeholderText;
        hintTypeface = builder.hintTypeface;
        titleColor = builder.titleColor;
        titleRes = builder.titleRes;
        titleTypeface = builder.titleTypeface;
        serviceIconRes = builder.serviceIconRes;
        maxAttachments = builder.maxAttachments;
        attachmentCount = builder.attachmentCount;
        deleteIconRes = builder.deleteIconRes;
        photoIconRes = builder.photoIconRes;
        addPhotoIconRes = builder.addPhotoIconRes;
        submitButtonRes = builder.submitButtonRes;
        submitTextSize = builder.submitTextSize;
        buttonTypeface = builder.buttonTypeface;
        submitBackgroundRes = builder.submitBackgroundRes;
        alpha = builder.alpha;
        dimmed = builder.dimmed;
        selectedBackgroundRes = R.drawable.fb_bg_reason_selected;
        textSize = builder.textSize;
        textFont = builder.textFont;
        // The list is shared by reference, so items added to the builder's list afterwards also
        // appear here.
        items = builder.items;
    }

    public static class Builder {
        public int backgroundColor = R.color.fb_container_bg;
        public int submitTextRes = R.string.fb_choose_to_submit;
        public String placeholderText = null;
        public Typeface hintTypeface = null;
        public int titleColor = R.color.fb_view_title;
        public int titleRes = R.string.fb_tell_us_your_problem;
        public Typeface titleTypeface = null;
        public int serviceIconRes = R.drawable.fb_svc_feedback;
        /**
         * The defaults allow two attachments, with none counted yet.
         */
        public int maxAttachments = 2;
        public int attachmentCount = 0;
        public int deleteIconRes = R.drawable.fb_svg_delete;
        public int photoIconRes = R.drawable.fb_svg_photo;
        public int addPhotoIconRes = R.drawable.fb_svg_add_photo;
        public int submitButtonRes = R.string.fb_btn_submit;
        /**
         * Text sizes default to dimension ids, sp_16 for the submit label and sp_14 for body text,
         * which whoever applies them must resolve.
         */
        public int submitTextSize = R.dimen.sp_16;
        public Typeface buttonTypeface = null;
        public int submitBackgroundRes = R.drawable.fb_bg_submit;
        public float alpha = 0.8f;
        public boolean dimmed = false;
        public int textSize = R.dimen.sp_14;
        public Typeface textFont = null;
        /**
         * Each builder starts with its own empty list.
         */
        public List<ReasonType> items = new ArrayList();
    }

    public static class Marker {
    }
}
