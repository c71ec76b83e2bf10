/*
 * When the picker dialog closes, clears the view model's currentPath and pops two entries off the
 * activity's back stack.
 */
package app.folderpicker;

import android.content.DialogInterface;

/**
 * 关闭回调
 */
public final class PickerDismissListener implements DialogInterface.OnDismissListener {
    public final MediaPickerFragment fragment;

    public PickerDismissListener(MediaPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        PickerResultViewModel viewModel = fragment.pickerViewModel;
        viewModel.currentPath.setValue(null);
        if (fragment.getActivity() != null) {
            if (fragment.getActivity().getSupportFragmentManager() != null) {
                // Popping is skipped once state is saved, because FragmentManager throws an
                // IllegalStateException for such transactions. In that case currentPath is still
                // cleared.
                if (!fragment.getActivity().getSupportFragmentManager().isStateSaved()) {
                    fragment.getActivity().getSupportFragmentManager().popBackStack();
                    fragment.getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        }
    }
}
