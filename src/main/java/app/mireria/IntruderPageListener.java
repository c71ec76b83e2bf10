/*
 * Keeps the detail screen in step with the pager: each newly selected page becomes the activity's
 * current position, and that page's intruder record is shown.
 */
package app.mireria;

import applock.lockapps.fingerprint.password.locker.activity.IntruderDetailActivity;

import androidx.viewpager.widget.ViewPager;

public class IntruderPageListener extends ViewPager.SimpleOnPageChangeListener {
    public final IntruderDetailActivity activity;

    public IntruderPageListener(IntruderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        IntruderDetailActivity activity = this.activity;
        // The position is stored before showIntruder runs, so the activity already holds the new
        // page by then. The list is indexed directly, so intruders must line up one to one with
        // the pager's pages.
        activity.position = position;
        activity.showIntruder(activity.intruders.get(position));
    }
}
