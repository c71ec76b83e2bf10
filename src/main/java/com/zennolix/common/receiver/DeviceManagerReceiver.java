/*
 * Receives the system's device-admin enable and disable callbacks and posts the new state on the
 * default EventBus. The event is a FlagWrapper, true on enable and false on disable.
 */
package com.zennolix.common.receiver;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

import def.model2.FlagWrapper;

/**
 * The app's device-admin receiver: while it is an active admin the app can't be uninstalled
 * (uninstall protection). It tells the screens when protection goes on or off.
 */
public class DeviceManagerReceiver extends DeviceAdminReceiver {
    @Override
    public void onEnabled(Context context, Intent intent) {
        // The base receiver runs first, so subscribers hear of the change only after it has been
        // handled.
        super.onEnabled(context, intent);
        EventBus.getDefault().post(new FlagWrapper(true));
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        super.onDisabled(context, intent);
        EventBus.getDefault().post(new FlagWrapper(false));
    }
}
