/*
 * Bottom-sheet picker for the intruder chance setting, a count from 1 to 5 held in
 * LockConfig.intruderChance. The five option views are looked up in field initializers, labelled
 * in the constructor and routed to onClick. Each option tap calls updateSelection, which stores
 * the count in chanceCount, clears every highlight and marks the matching option. Nothing is saved
 * until confirm: it dismisses, logs the count and, when a listener exists, writes the count to the
 * config and preferences if it changed, then shows a saved toast. Cancel dismisses and logs
 * without saving.
 */
package app.dialog.security;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import applock.lockapps.fingerprint.password.locker.activity.IntruderMainActivity;

import app.dialog.confirm.BaseBottomSheetDialog;
import app.analytics.AnalyticsSender;
import app.analytics.LockConfig;
import app.analytics.LockSharedPrefs;
import app.media.ToastUtils;
import app.lock.support.PatternViewStyler;

import selravex.applockfinger.fingerprintapplock.R;

public class IntruderChanceDialog extends BaseBottomSheetDialog implements View.OnClickListener {
    public IntruderChanceListener listener;
    /**
     * Field initializers run after the super constructor returns and before the constructor body,
     * so these lookups find the views the constructor then labels.
     */
    public TextView option1View = (TextView) findViewById(R.id.change_allowed_1);
    public TextView option2View = (TextView) findViewById(R.id.change_allowed_2);
    public TextView option3View = (TextView) findViewById(R.id.change_allowed_3);
    public TextView option4View = (TextView) findViewById(R.id.change_allowed_4);
    public TextView option5View = (TextView) findViewById(R.id.change_allowed_5);
    /**
     * The pending choice. It changes on each option tap but reaches storage only on confirm.
     */
    public int chanceCount;

    public IntruderChanceDialog(Context context) {
        super(context, R.style.BottomSheetDialog);
        // Option 1 uses the singular one_time string. The other four use x_time with their number
        // passed as text.
        option1View.setText(context.getResources().getString(R.string.one_time, new Object[]{"1"}));
        option2View.setText(context.getResources().getString(R.string.x_time, new Object[]{"2"}));
        option3View.setText(context.getResources().getString(R.string.x_time, new Object[]{"3"}));
        option4View.setText(context.getResources().getString(R.string.x_time, new Object[]{"4"}));
        option5View.setText(context.getResources().getString(R.string.x_time, new Object[]{"5"}));
        option1View.setOnClickListener(this);
        option2View.setOnClickListener(this);
        option3View.setOnClickListener(this);
        option4View.setOnClickListener(this);
        option5View.setOnClickListener(this);
        // Starts from the stored count, so the current setting is highlighted when the sheet
        // opens.
        updateSelection(LockConfig.getInstance(getContext()).intruderChance);
        findViewById(R.id.cancel_button).setOnClickListener(this);
        findViewById(R.id.confirm_button).setOnClickListener(this);
    }

    /**
     * Stores chance as given, even outside 1 to 5, then clears all five options and re-selects at
     * most one. For example, 3 highlights option3View, while 0 or 6 leaves nothing highlighted.
     */
    public final void updateSelection(int chance) {
        chanceCount = chance;
        PatternViewStyler.getInstance2().setOptionSelected(option1View, false);
        PatternViewStyler.getInstance2().setOptionSelected(option2View, false);
        PatternViewStyler.getInstance2().setOptionSelected(option3View, false);
        PatternViewStyler.getInstance2().setOptionSelected(option4View, false);
        PatternViewStyler.getInstance2().setOptionSelected(option5View, false);
        if (chance != 1) {
            if (chance != 2) {
                if (chance != 3) {
                    if (chance != 4) {
                        if (chance == 5) {
                            PatternViewStyler.getInstance2().setOptionSelected(option5View, true);
                            return;
                        }
                        return;
                    }
                    PatternViewStyler.getInstance2().setOptionSelected(option4View, true);
                    return;
                }
                PatternViewStyler.getInstance2().setOptionSelected(option3View, true);
                return;
            }
            PatternViewStyler.getInstance2().setOptionSelected(option2View, true);
            return;
        }
        PatternViewStyler.getInstance2().setOptionSelected(option1View, true);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_intruder_chance;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Option ids reach the inner switch. Confirm falls through to the save path below, and
        // cancel goes to the else branch.
        if (id != R.id.cancel_button) {
            if (id != R.id.confirm_button) {
                switch (id) {
                    case R.id.change_allowed_1:
                        updateSelection(1);
                        return;
                    case R.id.change_allowed_2:
                        updateSelection(2);
                        return;
                    case R.id.change_allowed_3:
                        updateSelection(3);
                        return;
                    case R.id.change_allowed_4:
                        updateSelection(4);
                        return;
                    case R.id.change_allowed_5:
                        updateSelection(5);
                        return;
                    default:
                        return;
                }
            }
            dismiss();
            // The chosen count is sent as the event value, for example "3".
            AnalyticsSender.sendGaEvent(getContext(), "inselfie_wrong_OK", "" + chanceCount);
            IntruderChanceListener intruderChanceListener = this.listener;
            if (intruderChanceListener != null) {
                int chance = chanceCount;
                // The listener must be an IntruderChanceCallback. Its activity provides the config
                // and the preferences context.
                IntruderChanceCallback callback = (IntruderChanceCallback) intruderChanceListener;
                LockConfig config = LockConfig.getInstance(callback.activity);
                IntruderMainActivity activity = callback.activity;
                // Writes only when the count changed, but the success toast appears either way.
                if (config.intruderChance != chance) {
                    config.intruderChance = chance;
                    LockSharedPrefs.getInstance().putInt(activity, "intruder_chance", chance, false);
                }
                ToastUtils.show(callback.activity, R.string.save_successfully);
            }
        } else {
            dismiss();
            AnalyticsSender.sendGaEvent(getContext(), "inselfie_wrong_cancle", "");
        }
    }

    @Override
    public void show() {
        super.show();
        AnalyticsSender.sendGaEvent(getContext(), "inselfie_wrong_show", "");
    }

    public interface IntruderChanceListener {
    }
}
