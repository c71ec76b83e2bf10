/*
 * Bottom sheet that guides the user to enroll a fingerprint and then turn on fingerprint unlock,
 * opened from the home or settings screen. hasAnyFingerprintApi on the shared FingerprintState
 * decides the step. While it is false, the set-up row is active, and tapping it opens system
 * fingerprint settings and starts a SetupHandler poll: a first check after five seconds, then one
 * every second. Once it is true, showEnabledState marks step one done, and the turn-on row saves
 * the preference and, half a second later, posts a tip event and dismisses. Dismissing cancels
 * pending handler messages, which stops the poll.
 */
package app.dialog.security;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import applock.lockapps.fingerprint.password.locker.activity.HomeActivity;
import applock.lockapps.fingerprint.password.locker.activity.SettingsActivity;

import def.util.Analytics;
import app.analytics.FingerprintAvailability;
import app.analytics.LockConfig;
import def.fingerprint.FingerprintState;
import org.greenrobot.eventbus.EventBus;
import app.ui.screens.BaseActivity;
import def.event.FingerprintTipEvent;
import app.dialog.confirm.BaseBottomSheetDialog;
import app.lock.support.DialogThemer;

import java.lang.ref.WeakReference;

import selravex.applockfinger.fingerprintapplock.R;

public class FingerprintSetupDialog extends BaseBottomSheetDialog implements View.OnClickListener {

    public SetupHandler handler;
    public FingerprintState setting;
    public CheckBox setUpCheckbox;
    public CheckBox turnOnCheckbox;
    public View setUpLayout;
    public View turnOnLayout;
    public TextView confirmButton;
    /**
     * True only when the dialog is created from HomeActivity; it picks the "home" or "set" prefix
     * for every analytics event name.
     */
    public boolean fromHome;

    public FingerprintSetupDialog(Context context, FingerprintState fingerprintState) {
        super(context, R.style.BottomSheetDialog);
        setting = fingerprintState;
        // Any other context leaves the owner null, and show then refuses to display.
        if (context instanceof HomeActivity) {
            setOwnerActivity((HomeActivity) context);
            fromHome = true;
        } else if (context instanceof SettingsActivity) {
            setOwnerActivity((SettingsActivity) context);
        }
        handler = new SetupHandler(this);

        setUpLayout = findViewById(R.id.set_up_layout);
        setUpCheckbox = findViewById(R.id.set_up_checkbox);
        turnOnLayout = findViewById(R.id.turn_on_layout);
        turnOnCheckbox = findViewById(R.id.turn_on_checkbox);

        setUpLayout.setOnClickListener(this);
        turnOnLayout.setOnClickListener(this);

        confirmButton = findViewById(R.id.confirm_button);
        findViewById(R.id.dialog_close).setOnClickListener(this);
        findViewById(R.id.confirm_button).setOnClickListener(this);

        // If a fingerprint is already available, the dialog opens at step two; otherwise the
        // turn-on row is dimmed to 0.3 alpha.
        if (FingerprintAvailability.hasAnyFingerprintApi(setting)) {
            showEnabledState();
        } else {
            setUpLayout.setAlpha(1.0f);
            turnOnLayout.setAlpha(0.3f);
        }
    }

    @Override
    public void show() {
        Activity activity = getOwnerActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Analytics.sendGaEvent(getContext(), String.format("%s_nofinger_show", fromHome ? "home" : "set"), "");
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing handler messages after dismiss stops the 1000 poll from reposting itself and
        // updating a closed dialog.
        cancelPendingMessages();
    }

    /**
     * Marks step one as done and not clickable, moves the dimming to the set-up row and relabels
     * the confirm button; the poll also calls this when enrollment appears.
     */
    public void showEnabledState() {
        setUpCheckbox.setChecked(true);
        setUpCheckbox.setClickable(false);

        setUpLayout.setAlpha(0.3f);
        turnOnLayout.setAlpha(1.0f);

        confirmButton.setText(R.string.turn_on);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_apply_fingerprint_unlock;
    }

    public static class SetupHandler extends Handler {

        /**
         * A weak reference means queued messages do not keep the dialog alive; if the reference is
         * cleared, the message is ignored.
         */
        public WeakReference<FingerprintSetupDialog> owner;

        public SetupHandler(FingerprintSetupDialog dialog) {
            owner = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            if (owner == null || owner.get() == null) {
                return;
            }
            FingerprintSetupDialog dialog = owner.get();
            switch (msg.what) {
                // If enrollment is found, moves to step two and starts the owning screen again
                // (HomeActivity through startHomeTask, SettingsActivity through an explicit
                // intent). Otherwise it unchecks step one and checks again one second later,
                // repeating until a fingerprint is available or the messages are cleared.
                case 1000:
                    if (FingerprintAvailability.hasAnyFingerprintApi(dialog.setting)) {
                        dialog.showEnabledState();
                        Activity activity = dialog.getOwnerActivity();
                        if (activity instanceof HomeActivity) {
                            HomeActivity.startHomeTask(dialog.getContext());
                        } else if (activity instanceof SettingsActivity) {
                            Context context = dialog.getContext();
                            context.startActivity(new Intent(context, SettingsActivity.class));
                        }
                    } else {
                        dialog.setUpCheckbox.setChecked(false);
                        sendMessageDelayed(obtainMessage(1000), 1000);
                    }
                    break;
                // Sent 500 ms after fingerprint is turned on: logs, posts FingerprintTipEvent on
                // the default EventBus, then dismisses, which also clears the handler.
                case 1001:
                    Analytics.sendGaEvent(dialog.getContext(), String.format("%s_fingerprint_ok_toast", dialog.fromHome ? "home" : "set"), "");
                    EventBus.getDefault().post(new FingerprintTipEvent());
                    dialog.dismiss();
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_up_layout:
                if (FingerprintAvailability.hasAnyFingerprintApi(setting)) {
                    // Once enrollment exists, this row does nothing, so the poll cannot be started
                    // twice this way.
                    return;
                }
                // Sets skipLock on a BaseActivity owner before opening system fingerprint
                // settings, then schedules the first poll check after 5000 ms.
                if (getOwnerActivity() != null && getOwnerActivity() instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) getOwnerActivity();
                    baseActivity.skipLock = true;
                }
                DialogThemer.openFingerprintSettings(getOwnerActivity());
                handler.sendEmptyMessageDelayed(1000, 5000);
                Analytics.sendGaEvent(getContext(), String.format("%s_nofinger_set", fromHome ? "home" : "set"), "suf");
                break;
            case R.id.turn_on_layout:
                if (FingerprintAvailability.hasAnyFingerprintApi(setting)) {
                    // Saves the fingerprint-enabled setting and locks the checkbox before the
                    // delayed closing message.
                    LockConfig.getInstance(getContext()).setFingerprintEnabled(getContext(), true);
                    turnOnCheckbox.setChecked(true);
                    turnOnCheckbox.setClickable(false);
                    handler.sendEmptyMessageDelayed(1001, 500);
                    Analytics.sendGaEvent(getContext(), String.format("%s_nofinger_set", fromHome ? "home" : "set"), "tof");
                }
                break;
            case R.id.confirm_button:
                // The confirm button forwards to whichever row matches the current availability.
                if (!FingerprintAvailability.hasAnyFingerprintApi(setting)) {
                    setUpLayout.performClick();
                } else {
                    turnOnLayout.performClick();
                }
                break;
            case R.id.dialog_close:
                Analytics.sendGaEvent(getContext(), String.format("%s_nofinger_close", fromHome ? "home" : "set"), "");
                // Calls super.dismiss and then cancels messages, which gives the same result as
                // the overridden dismiss.
                super.dismiss();
                cancelPendingMessages();
                break;
        }
    }

    public void cancelPendingMessages() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
