/*
 * A ViewPager whose paging can be switched off. While enableHorizontalScroll is false, it neither
 * intercepts touches from its children nor handles touches itself, so swipes no longer change
 * pages. Exceptions from ViewPager's touch handling are printed and reported as an unhandled event
 * instead of propagating.
 */
package applock.lockapps.fingerprint.password.locker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {
    public boolean enableHorizontalScroll = true;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // The flag is checked first, so when it is false the superclass never sees the event.
            if (this.enableHorizontalScroll && super.onInterceptTouchEvent(event)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (this.enableHorizontalScroll && super.onTouchEvent(event)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setEnableHorizontalScroll(boolean enableHorizontalScroll) {
        this.enableHorizontalScroll = enableHorizontalScroll;
    }
}
