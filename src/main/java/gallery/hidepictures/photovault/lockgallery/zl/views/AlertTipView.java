/*
 * Shows a message in the TextView inflated from view_alert_tip into this layout, taken from the
 * view's XML attribute at construction or set later through setAlertTip.
 */
package gallery.hidepictures.photovault.lockgallery.zl.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import selravex.applockfinger.fingerprintapplock.R;

public class AlertTipView extends LinearLayout {

    public AlertTipView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Index 0 of the AlertTipView styleable holds the message text declared in XML.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.AlertTipView);
        // The layout must be inflated before the lookup below, or note_message would not exist
        // yet.
        LinearLayout.inflate(getContext(), R.layout.view_alert_tip, this);
        String string = obtainStyledAttributes.getString(0);
        // A missing or empty attribute keeps the layout's own text.
        if (!TextUtils.isEmpty(string)) {
            ((TextView) findViewById(R.id.note_message)).setText(string);
        }
    }

    public void setAlertTip(CharSequence charSequence) {
        // Null or empty text is ignored, so the previous message stays.
        if (!TextUtils.isEmpty(charSequence)) {
            ((TextView) findViewById(R.id.note_message)).setText(charSequence);
        }
    }
}
