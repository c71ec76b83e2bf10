package app.mireria;

import applock.lockapps.fingerprint.password.locker.activity.IntruderDetailActivity;

import def.pager.PageChangeHelper;

public class IntruderPageListener extends PageChangeHelper.OnPageChangeCallback {
    public final IntruderDetailActivity activity;

    public IntruderPageListener(IntruderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        IntruderDetailActivity activity = this.activity;
        activity.currentPosition = position;
        activity.showItem(activity.items.get(position));
    }
}
