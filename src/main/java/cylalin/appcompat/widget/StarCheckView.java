/*
 * Shows a star image that reflects a checked flag: the filled drawable when checked, the outlined
 * one otherwise.
 */
package cylalin.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import selravex.applockfinger.fingerprintapplock.R;

/** One star of the rating dialog: filled when checked, outlined when not. */
public class StarCheckView extends AppCompatImageView {
    private boolean checked;

    public StarCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Shows the outlined star from the start, whatever image the layout names.
        setChecked(false);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // The image is set on every call, even when the flag does not change.
        setImageResource(checked ? R.drawable.rate_star_checked : R.drawable.rate_star_unchecked);
    }
}
