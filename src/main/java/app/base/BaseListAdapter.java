/*
 * A RecyclerView adapter that inflates the same layoutId for every row through the context's
 * inflater. It hands each row's item from data, together with its position, to the subclass's
 * bindItem. Rows come wrapped in ViewHolderHelper so bindItem can look up views by id. data and
 * context are public, so whoever swaps data must also notify the adapter.
 */
package app.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list with one row layout; a subclass binds each row in bindItem.
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<ViewHolderHelper> {
    public Context context;
    public List<?> data;
    public final int layoutId;

    public BaseListAdapter(Context context, List<?> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    public abstract void bindItem(ViewHolderHelper viewHolderHelper, Object item, int position);

    @Override
    public ViewHolderHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        return new ViewHolderHelper(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolderHelper holder, int position) {
        bindItem(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, so onBindViewHolder is never reached with null data.
        return data == null ? 0 : data.size();
    }
}
