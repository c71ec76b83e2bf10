/*
 * Lets the user pick a relock delay as hours, minutes and seconds on three wheel pickers, seeded
 * from initialSeconds. Any wheel change recomputes the total and enables confirm only when it is
 * above zero. Confirm passes the total to RelockSelectListener, or initialSeconds if the total is
 * zero, then dismisses; close dismisses and then calls onCancel. isPatternStyle chooses a light
 * sheet style with a white card and themes every label and wheel to match.
 */
package app.dialog.security;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import applock.lockapps.fingerprint.password.locker.view.NumberPickerView;

import app.analytics.AppUtils;
import app.util2.LoadParams;
import app.util2.ImageUtils;
import androidx.core.content.res.ResourcesCompat;
import app.dialog.confirm.BaseBottomSheetDialog;
import app.lock.support.DialogThemer;

import selravex.applockfinger.fingerprintapplock.R;

public class RelockTimeDialog extends BaseBottomSheetDialog implements View.OnClickListener {

    public Context context;
    public View closeView;
    public View confirmView;
    public RelockSelectListener callback;
    public NumberPickerView hourPicker;
    public NumberPickerView minutePicker;
    public NumberPickerView secondPicker;
    /**
     * The delay the dialog opened with; it seeds the wheels and is returned instead when the
     * wheels read all zeros.
     */
    public int initialSeconds;

    public RelockTimeDialog(Context context, int initialSeconds, boolean isPatternStyle, RelockSelectListener callback) {
        super(context, isPatternStyle ? R.style.BottomSheetDialog_Light : R.style.BottomSheetDialog);
        this.context = context;
        this.initialSeconds = initialSeconds;

        // Registered so taps on the sheet body reach onClick, which has no branch for this id, so
        // they do nothing there.
        findViewById(R.id.relock_pop_layout).setOnClickListener(this);
        hourPicker = findViewById(R.id.npv_hour);
        minutePicker = findViewById(R.id.npv_minute);
        secondPicker = findViewById(R.id.npv_second);
        closeView = findViewById(R.id.dialog_close);
        closeView.setOnClickListener(this);
        confirmView = findViewById(R.id.confirm_button);
        confirmView.setOnClickListener(this);

        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.lato_black);
        hourPicker.setContentTextTypeface(typeface);
        minutePicker.setContentTextTypeface(typeface);
        secondPicker.setContentTextTypeface(typeface);

        // Ranges are set before setValue so each wheel already has its entries and bounds when the
        // start value is applied.
        setupPicker(hourPicker, 0, 23);
        setupPicker(minutePicker, 0, 59);
        setupPicker(secondPicker, 0, 59);

        // Entries 0, 1 and 2 are taken as hours, minutes and seconds; because every wheel starts
        // at 0, a wheel's index equals the number it shows.
        int[] time = ImageUtils.splitSeconds(initialSeconds);
        hourPicker.setValue(time[0]);
        minutePicker.setValue(time[1]);
        secondPicker.setValue(time[2]);

        this.callback = callback;

        class HourChangeListener implements NumberPickerView.OnValueChangeListener {

            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                applyPickerTime(RelockTimeDialog.this);
            }
        }

        hourPicker.setOnValueChangedListener(new HourChangeListener());

        class MinuteChangeListener implements NumberPickerView.OnValueChangeListener {

            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                applyPickerTime(RelockTimeDialog.this);
            }
        }

        minutePicker.setOnValueChangedListener(new MinuteChangeListener());

        class SecondChangeListener implements NumberPickerView.OnValueChangeListener {

            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                applyPickerTime(RelockTimeDialog.this);
            }
        }

        secondPicker.setOnValueChangedListener(new SecondChangeListener());
        // The change listeners were attached after the start values were set, so the confirm state
        // is computed once here; an initialSeconds of 0 opens with confirm disabled.
        updateConfirmState(initialSeconds);

        View dialogView = findViewById(R.id.dialog_view);
        AppUtils.tintDrawable(this.context, dialogView.getBackground(), isPatternStyle ? R.color.white : R.color.bg_card_view);
        DialogThemer.getInstance().setTitleTheme((TextView) findViewById(R.id.relock_title), isPatternStyle);

        DialogThemer.getInstance().setFlagTheme((TextView) findViewById(R.id.picker_flag_hour), isPatternStyle, R.color.relock_picker_flag_color, R.color.white);
        DialogThemer.getInstance().setFlagTheme((TextView) findViewById(R.id.picker_flag_min), isPatternStyle, R.color.relock_picker_flag_color, R.color.white);
        DialogThemer.getInstance().setFlagTheme((TextView) findViewById(R.id.picker_flag_sec), isPatternStyle, R.color.relock_picker_flag_color, R.color.white);

        DialogThemer.getInstance().setPickerTheme(hourPicker, isPatternStyle);
        DialogThemer.getInstance().setPickerTheme(minutePicker, isPatternStyle);
        DialogThemer.getInstance().setPickerTheme(secondPicker, isPatternStyle);

        DialogThemer.getInstance().setPickerDividerTheme(hourPicker, isPatternStyle);
        DialogThemer.getInstance().setPickerDividerTheme(minutePicker, isPatternStyle);
        DialogThemer.getInstance().setPickerDividerTheme(secondPicker, isPatternStyle);
    }

    /**
     * Shared by all three change listeners: it converts the current wheel indexes to total seconds
     * and refreshes the confirm button.
     */
    public static void applyPickerTime(RelockTimeDialog relockTimeDialog) {
        relockTimeDialog.updateConfirmState(ImageUtils.toSeconds(relockTimeDialog.hourPicker.getValue(), relockTimeDialog.minutePicker.getValue(), relockTimeDialog.secondPicker.getValue()));
    }

    /**
     * Builds one label per number from startTime to endTime inclusive, e.g. 60 labels for 0 to 59;
     * numbers below 10 are given a "0" prefix and the rest an empty one.
     */
    public final void setupPicker(NumberPickerView picker, int startTime, int endTime) {
        String[] displayedValues = new String[endTime - startTime + 1];
        for (int num = 0; num < displayedValues.length; num++) {
            if (startTime + num < 10) {
                displayedValues[num] = LoadParams.withPrefix("0", startTime + num);
            } else {
                displayedValues[num] = LoadParams.withPrefix("", startTime + num);
            }
        }
        picker.setDisplayedValues(displayedValues);
        picker.setMinValue(0);
        // Picker values are therefore indexes into displayedValues, not the shown numbers; they
        // match only because every caller starts at 0.
        picker.setMaxValue(displayedValues.length - 1);
    }

    public final void updateConfirmState(int seconds) {
        // A zero total disables confirm and dims it to half opacity; any positive total enables it
        // at full opacity.
        boolean enabled = seconds > 0;
        confirmView.setEnabled(enabled);
        confirmView.setAlpha(enabled ? 1F : 0.5F);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_relock_select_time;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.confirm_button) {
            int secondTime = ImageUtils.toSeconds(hourPicker.getValue(), minutePicker.getValue(), secondPicker.getValue());
            if (callback != null) {
                // A zero total is replaced by initialSeconds before reaching the listener.
                callback.onTimeSelected(secondTime == 0 ? initialSeconds : secondTime);
            }

            // Here the callback runs before dismissal, while the close branch dismisses first.
            dismiss();
        } else if (id == R.id.dialog_close) {
            dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    public interface RelockSelectListener {
        void onTimeSelected(int seconds);

        void onCancel();
    }

}
