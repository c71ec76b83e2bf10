/*
 * Looks up the footer's layout, feedback button and feedback text once when the holder is created,
 * so binding code only reads fields.
 */
package app.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import selravex.applockfinger.fingerprintapplock.R;

/** The album list's footer (zl_private_grid_footer): the feedback link under the albums. */
public class FooterViewHolder extends RecyclerView.ViewHolder {
    public final View footerLayout;
    public final View feedbackButton;
    public final TextView feedbackText;

    public FooterViewHolder(View view) {
        super(view);
        footerLayout = view.findViewById(R.id.footer_layout);
        // The button is typed as a plain View, so only View methods such as setting a click
        // listener work on it without a cast.
        feedbackButton = view.findViewById(R.id.bottom_feedback);
        feedbackText = view.findViewById(R.id.tv_feedback);
    }
}
