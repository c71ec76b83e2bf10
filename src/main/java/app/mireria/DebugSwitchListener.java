/*
 * Passes each change of the switch straight to CleanConfig.instance.setClearEnabled and keeps no
 * state of its own, so the setting follows the switch on every toggle.
 */
package app.mireria;

import android.widget.CompoundButton;
import android.widget.Switch;

import app.config.CleanConfig;

/**
 * The debug screen's "clean really deletes" switch: the checked state goes to CleanConfig, which the
 * clean worker reads before deleting a file.
 */
public final class DebugSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final Switch switchView;

    public DebugSwitchListener(Switch switchView) {
        this.switchView = switchView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CleanConfig.instance.setClearEnabled(isChecked);
    }
}
