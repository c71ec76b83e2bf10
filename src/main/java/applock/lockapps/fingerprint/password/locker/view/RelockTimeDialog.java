/*
 * A dialog for picking a custom relock time as hours, minutes and seconds on three wheel pickers.
 * The starting value is split across the pickers. Each wheel change recomputes the total, and the
 * confirm button stays disabled and dimmed while the total is 0. Confirm closes the popup through
 * the owning LockAppWindow and passes the chosen seconds to applyRelockTime; the close button only
 * closes it. Orientation 0 selects the landscape layout and adds side margins, and all colors
 * follow isLight.
 */
package applock.lockapps.fingerprint.password.locker.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import applock.lockapps.fingerprint.password.locker.R;

import app.analytics.AppUtils;
import app.analytics.ScreenHelper;
import androidx.core.content.res.ResourcesCompat;
import app.lock.support.DialogThemer;
import app.util2.ImageUtils;
import app.util2.LoadParams;

public class RelockTimeDialog implements View.OnClickListener {
    public Context context;
    public View closeButton;
    public View confirmButton;
    public NumberPickerView hourPicker;
    public NumberPickerView minutePicker;
    public NumberPickerView secondPicker;
    public TimeSelectListener listener;
    public View rootView;
    /**
     * This is the starting value. It is also used on confirm when the pickers total 0.
     */
    public int timeSeconds;

    /**
     * This interface has no methods. onClick casts it to RelockTimeCallback and reads its owner
     * window, so any other type throws ClassCastException there.
     */
    public interface TimeSelectListener {
    }

    public RelockTimeDialog(Context context, int timeSeconds, int orientation, boolean isLight, TimeSelectListener timeSelectListener) {
        this.context = context;
        this.timeSeconds = timeSeconds;
        this.listener = timeSelectListener;

        // 0 means landscape here
        if (orientation == 0){
            rootView = LayoutInflater.from(context).inflate(R.layout.dialog_relock_select_time_land, null);
        }else{
            rootView = LayoutInflater.from(context).inflate(R.layout.dialog_relock_select_time, null);
        }

        this.hourPicker = (NumberPickerView) rootView.findViewById(R.id.npv_hour);
        this.minutePicker = (NumberPickerView) rootView.findViewById(R.id.npv_minute);
        this.secondPicker = (NumberPickerView) rootView.findViewById(R.id.npv_second);

        rootView.findViewById(R.id.relock_pop_layout).setBackgroundColor(context.getColor(R.color.black_a50));
        rootView.findViewById(R.id.tmp_view).setVisibility(View.VISIBLE);

        // A click on the outer layout reaches onClick's default branch and does nothing, so taps
        // outside the dialog are consumed without closing it.
        rootView.findViewById(R.id.relock_pop_layout).setOnClickListener(this);

        this.closeButton = rootView.findViewById(R.id.dialog_close);
        this.closeButton.setOnClickListener(this);

        this.confirmButton = rootView.findViewById(R.id.confirm_button);
        this.confirmButton.setOnClickListener(this);

        Typeface typeface = ResourcesCompat.getFont(this.context, R.font.lato_black);
        this.hourPicker.setContentTextTypeface(typeface);
        this.minutePicker.setContentTextTypeface(typeface);
        this.secondPicker.setContentTextTypeface(typeface);

        // Picker indexes run from 0 to count - 1. Because each range starts at 0, index and shown
        // value are equal, so getValue() gives hours 0-23 and minutes or seconds 0-59 directly.
        setupPicker(this.hourPicker, 0, 23);
        setupPicker(this.minutePicker, 0, 59);
        setupPicker(this.secondPicker, 0, 59);

        // The three results of splitSeconds go to hour, minute and second in that order. They are
        // used as picker indexes, so each must fall within its picker's range.
        int[] diff = ImageUtils.splitSeconds(timeSeconds);
        this.hourPicker.setValue(diff[0]);
        this.minutePicker.setValue(diff[1]);
        this.secondPicker.setValue(diff[2]);

        this.hourPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                applyPickedTime(RelockTimeDialog.this);
            }
        });
        this.minutePicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener(){
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                applyPickedTime(RelockTimeDialog.this);
            }
        });
        this.secondPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener(){
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                applyPickedTime(RelockTimeDialog.this);
            }
        });
        // This sets the button state for the starting value, before any wheel has moved.
        updateConfirmEnabled(timeSeconds);

        View dialogView = rootView.findViewById(R.id.dialog_view);
        if (orientation == 0) {
            int screenHeight = Math.max(ScreenHelper.getInstance().getScreenWidth(this.context), ScreenHelper.getInstance().getScreenHeight(this.context));
            RelativeLayout.LayoutParams dialogLayoutParams = (RelativeLayout.LayoutParams) dialogView.getLayoutParams();
            // Each side gets 20% of the longer screen side. On a 2340-pixel side, that is
            // (int)(2340 * 0.2) = 468 pixels of start and end margin.
            dialogLayoutParams.setMarginStart((int) (((float) screenHeight) * 0.2f));
            dialogLayoutParams.setMarginEnd((int) (((float) screenHeight) * 0.2f));
            dialogView.setLayoutParams(dialogLayoutParams);
        }

        AppUtils.tintDrawable(this.context, dialogView.getBackground(), isLight ? R.color.white : R.color.bg_card_view);

        DialogThemer.getInstance().applyTextColor((TextView) rootView.findViewById(R.id.relock_title), isLight);

        // Each unit label is given relock_picker_flag_color and white as its two colors, chosen by
        // isLight.
        DialogThemer.getInstance().applyTextColors((TextView) rootView.findViewById(R.id.picker_flag_hour), isLight, R.color.relock_picker_flag_color, R.color.white);
        DialogThemer.getInstance().applyTextColors((TextView) rootView.findViewById(R.id.picker_flag_min), isLight, R.color.relock_picker_flag_color, R.color.white);
        DialogThemer.getInstance().applyTextColors((TextView) rootView.findViewById(R.id.picker_flag_sec), isLight, R.color.relock_picker_flag_color, R.color.white);

        DialogThemer.getInstance().applyPickerTextColor( hourPicker, isLight);
        DialogThemer.getInstance().applyPickerTextColor( minutePicker, isLight);
        DialogThemer.getInstance().applyPickerTextColor( secondPicker, isLight);

        DialogThemer.getInstance().applyPickerDividerColor( hourPicker, isLight);
        DialogThemer.getInstance().applyPickerDividerColor( minutePicker, isLight);
        DialogThemer.getInstance().applyPickerDividerColor(secondPicker, isLight);
    }

    /**
     * This method is static and takes the dialog explicitly, so all three picker listeners share
     * it. It converts the picker values to seconds and refreshes the confirm button.
     */
    public static void applyPickedTime(RelockTimeDialog dialog) {
        dialog.updateConfirmEnabled(ImageUtils.toSeconds(dialog.hourPicker.getValue(), dialog.minutePicker.getValue(), dialog.secondPicker.getValue()));
    }

    /**
     * For example, startValue 0 and endValue 23 give 24 labels: "00" through "09" with the "0"
     * prefix, then "10" through "23" with an empty prefix.
     */
    public final void setupPicker(NumberPickerView picker, int startValue, int endValue) {
        // The + 1 makes the range include endValue.
        String[] values = new String[((endValue - startValue) + 1)];
        for (int index = 0; index < values.length; index++) {
            int value = startValue + index;
            if (value < 10) {
                values[index] = LoadParams.concat("0", value);
            } else {
                values[index] = LoadParams.concat("", value);
            }
        }

        picker.setDisplayedValues(values);

        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
    }

    /**
     * Any total above 0 enables the button at full opacity. A total of 0 or less disables it and
     * shows it at half opacity.
     */
    public final void updateConfirmEnabled(int seconds) {
        boolean enabled;
        float alpha;
        View view = this.confirmButton;
        if (seconds > 0) {
            enabled = true;
        } else {
            enabled = false;
        }
        view.setEnabled(enabled);
        View view2 = this.confirmButton;
        if (seconds > 0) {
            alpha = 1.0f;
        } else {
            alpha = 0.5f;
        }
        view2.setAlpha(alpha);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_button:
                int seconds = ImageUtils.toSeconds(this.hourPicker.getValue(), this.minutePicker.getValue(), this.secondPicker.getValue());
                // Without a listener, Confirm does nothing and the dialog stays open.
                if (this.listener != null) {
                    // A 0 total falls back to the starting value, so applyRelockTime gets 0 from
                    // here only when the starting value was 0.
                    if (seconds == 0) {
                        seconds = this.timeSeconds;
                    }
                    RelockTimeCallback cb = (RelockTimeCallback) this.listener;
                    LockAppWindow avLockActivity = cb.owner;
                    int flag = LockAppWindow.DEFAULT_FLAG;
                    // The popup is removed before the new time is applied to the window.
                    avLockActivity.removeCustomTimePopup(true);
                    cb.owner.applyRelockTime(seconds);
                    return;
                }
                return;
            case R.id.dialog_close:
                if (this.listener != null) {
                    // Close discards the picked values, so nothing is applied.
                    LockAppWindow avLockActivity = ((RelockTimeCallback) this.listener).owner;
                    int flag = LockAppWindow.DEFAULT_FLAG;
                    avLockActivity.removeCustomTimePopup(true);
                    return;
                }
                return;
            default:
                break;
        }
    }
}
