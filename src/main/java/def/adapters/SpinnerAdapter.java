/*
 * Makes spinner rows in the theme's colours. The closed spinner shows its row with the text colour
 * and padding. Drop-down rows get the background colour only.
 */
package def.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/** A themed spinner's items: the theme's text colour, the background colour in the drop-down, a side margin. */
public class SpinnerAdapter extends ArrayAdapter<Object> {
    private final int textColor;
    private final int backgroundColor;
    private final int margin;

    public SpinnerAdapter(Context context, int resource, Object[] items, int textColor, int backgroundColor, int margin) {
        super(context, resource, items);
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.margin = margin;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Colour and padding apply only when the row layout's root is a TextView; any other view
        // is returned unchanged.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            text.setTextColor(textColor);
            // The same margin value is used as padding on all four sides.
            text.setPadding(margin, margin, margin, margin);
        }
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        // Drop-down rows keep the text colour of the row layout.
        view.setBackgroundColor(backgroundColor);
        return view;
    }
}
