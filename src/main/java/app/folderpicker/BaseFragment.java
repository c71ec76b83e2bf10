package app.folderpicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * The vault fragments' base. It tracks attach, resume and saved-state flags, and gives the Java
 * fragments their short hooks: each lifecycle call of androidx Fragment is passed to its hook
 * (N onCreate, P onCreateView, c0 onViewCreated, a0 onStart, Y onResume, W onPause, b0 onStop,
 * R onDestroyView, Q onDestroy, K onActivityResult, O/X/V the options menu, Z saved state).
 */
public abstract class BaseFragment extends Fragment {
    public androidx.fragment.app.FragmentActivity activity;
    public boolean isDetached;
    public boolean isResumed;
    public boolean isStateSaved = false;
    /** Kept for the hooks that set it; androidx tracks super calls itself. */
    public boolean G;

    /**
     * False once isDetached is set, when getActivity() returns null, or when its result is finishing.
     */
    public boolean isAttachedAndNotFinishing() {
        return (this.isDetached || getActivity() == null || getActivity().isFinishing()) ? false : true;
    }

    // Lifecycle, passed to the hooks.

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
        S();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        N(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = P(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        c0(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        a0();
    }

    @Override
    public void onResume() {
        super.onResume();
        Y();
    }

    @Override
    public void onPause() {
        super.onPause();
        W();
    }

    @Override
    public void onStop() {
        super.onStop();
        b0();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Z(outState);
    }

    @Override
    public void onDestroyView() {
        R();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Q();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        K(requestCode, resultCode, data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        O(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        X(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return V(item) || super.onOptionsItemSelected(item);
    }

    // Hooks.

    public void N(Bundle savedInstanceState) {
    }

    public View P(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void c0(View view, Bundle savedInstanceState) {
    }

    public void a0() {
        this.isStateSaved = false;
    }

    public void Y() {
        this.isResumed = true;
        this.isStateSaved = false;
    }

    public void W() {
    }

    public void b0() {
        this.isResumed = false;
        this.isStateSaved = true;
    }

    public void Z(Bundle bundle) {
        // Stays true until Y or a0 clears it; b0 sets it again.
        this.isStateSaved = true;
    }

    public void R() {
    }

    public void Q() {
    }

    public void S() {
        // Clears activity so no reference is kept after detaching.
        this.isDetached = true;
        this.activity = null;
    }

    public void K(int requestCode, int resultCode, Intent data) {
    }

    public void O(Menu menu, MenuInflater inflater) {
    }

    public void X(Menu menu) {
    }

    public boolean V(MenuItem item) {
        return false;
    }
}
