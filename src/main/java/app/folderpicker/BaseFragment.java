package app.folderpicker;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * The vault fragments' base. It tracks attach, resume and saved-state flags in the androidx
 * Fragment lifecycle calls; the fragments override those calls themselves and call super.
 */
public abstract class BaseFragment extends Fragment {
    public androidx.fragment.app.FragmentActivity activity;
    public boolean isDetached;
    public boolean isResumed;
    public boolean isStateSaved = false;
    /** Kept for the lifecycle overrides that set it; androidx tracks super calls itself. */
    public boolean G;

    /**
     * False once isDetached is set, when getActivity() returns null, or when its result is finishing.
     */
    public boolean isAttachedAndNotFinishing() {
        return (this.isDetached || getActivity() == null || getActivity().isFinishing()) ? false : true;
    }

    // Lifecycle.

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        isDetached = false;
        if (context instanceof androidx.fragment.app.FragmentActivity) {
            this.activity = (androidx.fragment.app.FragmentActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears activity so no reference is kept after detaching.
        this.isDetached = true;
        this.activity = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.isStateSaved = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.isResumed = true;
        this.isStateSaved = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        this.isResumed = false;
        this.isStateSaved = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stays true until onResume or onStart clears it; onStop sets it again.
        this.isStateSaved = true;
    }
}
