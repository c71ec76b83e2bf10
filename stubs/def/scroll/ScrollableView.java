// Stand-in for an image-view library's internal fling/scroll holder: nothing scrolls.
package def.scroll;

import android.graphics.PointF;
import android.widget.OverScroller;

public class ScrollableView {
    public static final PointF ZERO_POINT = new PointF(0f, 0f);
    public OverScroller scroller;

    public void onScrollFinished() {
    }
}
