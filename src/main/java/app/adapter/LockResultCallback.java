/*
 * Carries the values needed to finish an action once an asynchronous result arrives, in one of two
 * shapes. One shape is a WTMC target with a Z6TMC item and an identifier string; the other is the
 * lock-app adapter with an app entry and its lock icon. onSuccess forwards the WTMC shape,
 * together with the result cast to AppSetIdInfo, to WTMC.a.
 */
package app.adapter;

import android.widget.ImageView;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnSuccessListener;
import com.my.target.WTMC;
import com.my.target.Z6TMC;

import app.dialog.security.UnlockConfirmDialog;
import def.model.AppInfo;

public final class LockResultCallback implements UnlockConfirmDialog.ConfirmCallback, OnSuccessListener {
    /**
     * Declared as Object so one class can carry either shape. The type notes on each field pair up
     * across the two constructors.
     */
    public final Object target; // WTMC or LockAppAdapter
    public final int position;
    public final Object item; // Z6TMC or AppInfo
    public final Object extra; // String or ImageView

    // Constructor for WTMC
    public LockResultCallback(WTMC target, int position, Z6TMC item, String identifier) {
        this.target = target;
        this.position = position;
        this.item = item;
        this.extra = identifier;
    }

    // Constructor for LockAppAdapter
    public LockResultCallback(LockAppAdapter adapter, AppInfo appInfo, ImageView lock, int position) {
        this.target = adapter;
        this.item = appInfo;
        this.extra = lock;
        this.position = position;
    }

    @Override
    public void onSuccess(Object result) {
        // These casts match the values stored by the WTMC constructor.
        WTMC.a((WTMC) target, position, (Z6TMC) item, (String) extra, (AppSetIdInfo) result);
    }
}
