/*
 * Click handler for a MixedMediaAdapter row's zoom icon. It passes that row's MediaItem to the
 * adapter listener's onItemClicked and leaves the selection untouched. The adapter and the item
 * are fixed when it is constructed.
 */
package app.gallery.adapters;

import android.view.View;

import app.model.MediaItem;

public final class ItemCheckClickListener implements View.OnClickListener {
    public final MixedMediaAdapter adapter;
    public final MediaItem item;
    
    @Override
    public final void onClick(View v) {
        MixedMediaAdapter adapter = this.adapter;
        MediaItem item = this.item;
        adapter.listener.onItemClicked(item);
    }
    
    public ItemCheckClickListener(final MixedMediaAdapter adapter, final MediaItem item) {
        this.adapter = adapter;
        this.item = item;
    }
}
