/*
 * Pull-to-refresh layout that can take over touch handling from its children, driven by three
 * public flags that callers set from outside.
 */
package gallery.hidepictures.photovault.lockgallery.zl.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    public boolean canRefresh = true;
    public boolean selectMode = false;
    public boolean longClick = false;

    public MySwipeRefreshLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // The gesture is claimed only when refresh is off, select mode is on and a long click is
        // active. Returning true keeps the events from the children, and setEnabled(false) also
        // turns off pulling; this class never re-enables it.
        if (!canRefresh && selectMode && longClick) {
            setEnabled(false);
            return true;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    public void setCanRefresh(boolean z) {
        canRefresh = z;
    }

    public void setLongClick(boolean z) {
        longClick = z;
    }

    public void setSelectMode(boolean z) {
        selectMode = z;
    }
}
