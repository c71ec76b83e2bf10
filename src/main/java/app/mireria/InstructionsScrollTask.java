/*
 * Scrolls the activity's instruction list so that a given position comes into view. It scrolls
 * only when the item is missing or clipped, and leaves the list where it is when the item is
 * already fully shown.
 */
package app.mireria;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import applock.lockapps.fingerprint.password.locker.activity.InstructionsActivity;

public class InstructionsScrollTask implements Runnable {
    public final InstructionsActivity activity;
    public final int position;

    public InstructionsScrollTask(InstructionsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        final InstructionsActivity activity = this.activity;
        final int position = this.position;
        RecyclerView.LayoutManager layoutManager = activity.recyclerView.getLayoutManager();
        // Without a layout manager there is nothing to look up or scroll, so the task does
        // nothing.
        if (layoutManager == null) {
            return;
        }
        View child = layoutManager.findViewByPosition(position);
        // findViewByPosition returns null for an item that is not laid out. With completelyVisible
        // set to true, a partly clipped item also counts as not visible and triggers
        // scrollToPosition.
        if (child == null || !layoutManager.isViewPartiallyVisible(child, true, true)) {
            layoutManager.scrollToPosition(position);
        }
    }
}
