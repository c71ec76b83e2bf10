// Stand-in for a sticky-headers library internal (the helper that draws the sticky header); the library is in no served package.
package def.stickyheaders;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

import phone.cleaner.cache.expandableadapter.stickyheaders.StickyLinearLayoutManager;

public class StickyHeaderHelper {
    public final RecyclerView recyclerView;
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> { };
    public int stickinessMode;
    public StickyLinearLayoutManager.HeaderCallback callback;
    public View currentHeader;

    public StickyHeaderHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /** Shows no header. */
    public void updateHeaderState(int firstVisiblePosition, Map<Integer, View> visibleHeaders, HeaderProvider provider,
                                  boolean atTop) {
    }

    public void detachHeader(View header) {
    }
}
