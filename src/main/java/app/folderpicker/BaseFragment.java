package app.folderpicker;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cylalin.fragment.app.NAFA;

/**
 * Tracks attach, resume and saved-state flags alongside the base fragment.
 */
public abstract class BaseFragment extends NAFA {
    public Activity activity;
    public boolean isDetached;
    public boolean isResumed;
    public boolean isStateSaved = false;

    /**
     * False once isDetached is set, when h() returns null, or when its result is finishing.
     */
    public boolean isAttachedAndNotFinishing() {
        return (this.isDetached || h() == null || h().isFinishing()) ? false : true;
    }

    @Override
    public void L(Activity activity) {
        G = true;
        this.activity = activity;
    }

    @Override
    public void M(Context context) {
        super.M(context);
        isDetached = false;
    }

    @Override
    public void S() {
        // Clears activity so no reference is kept after detaching.
        this.isDetached = true;
        G = true;
        this.activity = null;
    }

    @Override
    public void Y() {
        this.isResumed = true;
        this.isStateSaved = false;
        G = true;
    }

    @Override
    public void Z(Bundle bundle) {
        // Stays true until Y or a0 clears it; b0 sets it again.
        this.isStateSaved = true;
    }

    @Override
    public void a0() {
        G = true;
        this.isStateSaved = false;
    }

    @Override
    public void b0() {
        this.isResumed = false;
        this.isStateSaved = true;
        G = true;
    }
}
