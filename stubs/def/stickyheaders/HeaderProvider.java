// Stand-in for a sticky-headers library internal (the header provider over a RecyclerView); the library is in no served package.
package def.stickyheaders;

import androidx.recyclerview.widget.RecyclerView;

public class HeaderProvider {
    public HeaderProvider(RecyclerView recyclerView) {
    }
}
