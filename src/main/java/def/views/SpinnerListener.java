/*
 * Wraps an existing item-selected listener. On every selection it recolours the spinner's first
 * child, when that child is a TextView, then forwards the call unchanged. A null wrapped listener
 * only turns forwarding into a no-op.
 */
package def.views;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Keeps a themed spinner's shown item in the theme's text colour, then passes the selection on to
 * the listener the spinner had before.
 */
public class SpinnerListener implements AdapterView.OnItemSelectedListener {
    private final int textColor;
    private final AdapterView.OnItemSelectedListener listener;

    public SpinnerListener(int textColor, AdapterView.OnItemSelectedListener listener) {
        this.textColor = textColor;
        this.listener = listener;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Child 0 is taken as the shown item. The guard skips a spinner with no children or one
        // whose first child isn't text.
        if (parent != null && parent.getChildCount() > 0 && parent.getChildAt(0) instanceof TextView) {
            ((TextView) parent.getChildAt(0)).setTextColor(textColor);
        }
        if (listener != null) {
            listener.onItemSelected(parent, view, position, id);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        if (listener != null) {
            listener.onNothingSelected(parent);
        }
    }
}
