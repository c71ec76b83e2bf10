/*
 * A popup menu with three relock choices: after exiting the app, after the screen turns off, or
 * after a custom time. The initial check comes from the sign of LockConfig.lockMode: negative
 * selects screen off, 0 after exiting, and positive custom time. A tap moves the check mark at
 * once. It then posts a message that, 100 ms later on the main looper, dismisses the popup and
 * calls the matching ReLockListener method. Background and text colors follow the light or dark
 * flag given at construction.
 */
package applock.lockapps.fingerprint.password.locker.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import applock.lockapps.fingerprint.password.locker.R;

import app.analytics.AppUtils;
import app.analytics.LockConfig;
import def.popup.PopupLayoutHelper;
import app.lock.support.PatternViewStyler;

import razerdp.basepopup.BasePopupWindow;

public class ReLockOptionPopup extends BasePopupWindow {
    /**
     * This is the value for the "after exiting" choice, since updateCheckedOption treats 0 as that
     * option.
     */
    public static final int defaultOption = 0;
    /**
     * The handler is bound to the main looper, so dismissal and listener calls run on the main
     * thread whichever thread posted them.
     */
    public Handler handler = new RelockHandler(Looper.getMainLooper());
    public TextView afterExitingOption;
    public TextView afterScreenOffOption;
    public TextView customTimeOption;
    public Context popupContext;
    public boolean lightTheme;
    public ReLockListener listener;

    public interface ReLockListener {
        void onScreenOffSelected();

        void onCustomTimeSelected();

        void onAfterExitingSelected();
    }

    public class RelockHandler extends Handler{

        public RelockHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // 1000 means after exiting, 1001 screen off and 1002 custom time; other codes are
            // ignored. Each tap posts its own message, so two taps within 100 ms run the dismiss
            // and the listener call twice.
            switch (msg.what) {
                case 1000:
                    ReLockOptionPopup.this.dismiss();
                    if (ReLockOptionPopup.this.listener != null) {
                        ReLockOptionPopup.this.listener.onAfterExitingSelected();
                        return;
                    }
                    return;
                case 1001:
                    ReLockOptionPopup.this.dismiss();
                    if (ReLockOptionPopup.this.listener != null) {
                        ReLockOptionPopup.this.listener.onScreenOffSelected();
                        return;
                    }
                    return;
                case 1002:
                    ReLockOptionPopup.this.dismiss();
                    if (ReLockOptionPopup.this.listener != null) {
                        ReLockOptionPopup.this.listener.onCustomTimeSelected();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    public ReLockOptionPopup(Context context, boolean isLight, ReLockListener relockListener) {
        super(context);
        this.popupContext = context;
        this.lightTheme = isLight;
        //设置布局
        setContentView(R.layout.view_relock_pop_menu);
        //对外部提供的接口
        this.listener = relockListener;
    }

    @Override
    public void onPopupLayout(Rect anchorBounds, Rect popupBounds) {
        PopupLayoutHelper.alignPopup(anchorBounds, popupBounds);
    }

    @Override
    public void onViewCreated(View contentView) {
        afterExitingOption = (TextView) findViewById(R.id.option_after_exiting);
        afterScreenOffOption = (TextView) findViewById(R.id.option_after_screen_off);
        customTimeOption = (TextView) findViewById(R.id.option_custom_time);

        // This call must follow the three findViewById calls, because updateCheckedOption reads
        // those fields.
        updateCheckedOption(LockConfig.getInstance(getContext()).lockMode);

        class AfterExitingClickListener implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                ReLockOptionPopup.this.updateCheckedOption(defaultOption);
                // The 100 ms delay leaves the new check mark visible before the popup closes.
                ReLockOptionPopup.this.handler.sendEmptyMessageDelayed(1000, 100);
            }
        }
        afterExitingOption.setOnClickListener(new AfterExitingClickListener());

        class AfterScreenOffClickListener implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                // -1 stands for any negative value, which selects the screen-off option.
                ReLockOptionPopup.this.updateCheckedOption(-1);
                ReLockOptionPopup.this.handler.sendEmptyMessageDelayed(1001, 100);
            }
        }
        afterScreenOffOption.setOnClickListener(new AfterScreenOffClickListener());

        class CustomTimeClickListener implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                // 1 only needs to be positive to select the custom time option; no real time is
                // passed here.
                ReLockOptionPopup.this.updateCheckedOption(1);
                ReLockOptionPopup.this.handler.sendEmptyMessageDelayed(1002, 100);
            }
        }
        customTimeOption.setOnClickListener(new CustomTimeClickListener());

        ViewGroup containerView = (ViewGroup) getContentView();
        // The content root's background is tinted white on the light theme and option_pop_color
        // otherwise.
        AppUtils.tintDrawable(this.popupContext, containerView.getBackground(),
                lightTheme ? R.color.white : R.color.option_pop_color);
        // Only direct TextView children of the content root are recolored. Text views nested
        // deeper keep their layout colors.
        for (int i = 0; i < containerView.getChildCount(); i++) {
            if (containerView.getChildAt(i) instanceof TextView) {
                ((TextView) containerView.getChildAt(i)).setTextColor(lightTheme ?
                        this.popupContext.getColor(R.color.black) :
                        this.popupContext.getColor(R.color.white));
            }
        }
    }

    /**
     * All three options are cleared, then exactly one is selected by the sign of timeSeconds. The
     * three branches cover every int, so one option is always checked.
     */
    public final void updateCheckedOption(int timeSeconds) {
        PatternViewStyler.getInstance2().setOptionSelected(this.afterExitingOption, false);
        PatternViewStyler.getInstance2().setOptionSelected(this.afterScreenOffOption, false);
        PatternViewStyler.getInstance2().setOptionSelected(this.customTimeOption, false);
        if (timeSeconds < 0) {
            PatternViewStyler.getInstance2().setOptionSelected(this.afterScreenOffOption, true);
        } else if (timeSeconds == 0) {
            PatternViewStyler.getInstance2().setOptionSelected(this.afterExitingOption, true);
        } else if (timeSeconds > 0) {
            PatternViewStyler.getInstance2().setOptionSelected(this.customTimeOption, true);
        }
    }

    public void showWithGravity(View anchorView, int gravity) {
        int layoutDirection = anchorView.getLayoutDirection();
        setLayoutDirection(layoutDirection);
        setBackground(new ColorDrawable(Color.TRANSPARENT));
        setAlignBackground(true);
        // -1 means no gravity was given and falls back to START|FILL_VERTICAL. Any other value is
        // combined with START.
        if (gravity != -1) {
            setPopupGravity(Gravity.START | gravity);
        } else {
            setPopupGravity(Gravity.START | Gravity.FILL_VERTICAL);
        }
        showPopupWindow(anchorView);
    }
}
