/*
 * Holds the views of one folder grid cell, each looked up once by id when the holder is built.
 * Every view is exposed under two field names, and the second set points at the same objects as
 * the first. Code written against either naming therefore reaches the same view.
 */
package app.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import selravex.applockfinger.fingerprintapplock.R;

/**
 * One album or folder cell (item_folder_grid). The album list and the device-folder picker name
 * the same views differently, so each view is here under both names.
 */
public class FolderViewHolder extends RecyclerView.ViewHolder {
    public final View container;
    public final ImageView thumbView;
    public final TextView nameView;
    public final TextView countView;
    public final ImageView pinView;
    public final ImageView checkView;
    public final View maskView;
    public final View uncheckView;

    public final View itemContainer;
    public final ImageView thumbnail;
    public final TextView nameText;
    public final TextView countText;
    public final ImageView checkIcon;
    public final View checkBackground;
    public final View uncheckIcon;

    public FolderViewHolder(View view) {
        super(view);
        // findViewById returns null for an id that the inflated layout lacks, so any of these
        // fields can be null.
        container = view.findViewById(R.id.folder_container);
        thumbView = view.findViewById(R.id.folder_thumb);
        nameView = view.findViewById(R.id.folder_name);
        countView = view.findViewById(R.id.folder_count);
        pinView = view.findViewById(R.id.folder_pin);
        checkView = view.findViewById(R.id.folder_check);
        maskView = view.findViewById(R.id.folder_check_bg);
        uncheckView = view.findViewById(R.id.folder_uncheck);
        // The aliases copy the fields just set, so changing a lookup above changes both names.
        itemContainer = container;
        thumbnail = thumbView;
        nameText = nameView;
        countText = countView;
        checkIcon = checkView;
        checkBackground = maskView;
        uncheckIcon = uncheckView;
    }
}
