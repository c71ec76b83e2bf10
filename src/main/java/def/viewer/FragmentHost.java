/*
 * Base of the viewer's pages. It holds public fields that the viewer and its runnables read and
 * write directly rather than through methods. Subclasses must supply updateViews and setPosition.
 * refreshList only forwards to updateViews, and isBusy reports false unless it is overridden.
 */
package def.viewer;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** A page of the viewer's pager: what the viewer and its runnables read of it. */
public abstract class FragmentHost extends Fragment {
    /** Read by the runnables only to load this class first. */
    public static int instanceCount;
    public static int defaultState;

    /** The page hides its overlay and play button (full screen), unless keepOverlayView is set. */
    public boolean shouldHideOverlays;
    public boolean keepOverlayView;
    public View overlayView;
    /** The page's view, once created. */
    public ViewGroup mView;
    /** The page keeps the viewer's bottom actions hidden. */
    public boolean bottomActionsHidden;

    /** A page in the middle of something: the pager then holds list updates back. */
    public boolean isBusy() {
        return false;
    }

    /** Redraws the page from its item. */
    public abstract void updateViews();

    /** Shows the page's item again. */
    public void refreshList() {
        updateViews();
    }

    /** Moves the page's playback to the position (ms). */
    public abstract void setPosition(int position);
}
