// Stand-in for BaseRecyclerViewAdapterHelper's BaseLoadMoreModule (its adapter field is private in the library), as the
// merged holders' "is the list a full page" check reads it.
package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerScrollHelper {
    public final RecyclerView.Adapter<?> adapter;

    public RecyclerScrollHelper(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }
}
