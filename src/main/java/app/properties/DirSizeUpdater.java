/*
 * Runnable that sets the size and file-count rows of the dialog's propertyView from a size text
 * and an integer count. Each row is found by the tag that is its resource id as a string, then its
 * property_value view gets the text.
 */
package app.properties;

import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import gallery.hidepictures.photovault.lockgallery.lib.mm.views.MyTextView;

import selravex.applockfinger.fingerprintapplock.R;

public final class DirSizeUpdater implements Runnable {

    public final MessageView dialog;

    public final String size;

    public final int count;

    public DirSizeUpdater(MessageView messageView, String str, int i) {
        this.dialog = messageView;
        this.size = str;
        this.count = i;
    }

    @Override
    public final void run() {
        MessageView propertiesDialog = this.dialog;
        String str = this.size;
        int i = this.count;
        // Kotlin null checks on the captured values; a null throws before any view changes.
        Intrinsics.checkNotNullParameter(propertiesDialog, "this$0");
        Intrinsics.checkNotNullParameter(str, "$size");
        // A propertyView that was never set throws Kotlin's uninitialized-property exception
        // rather than skipping.
        ViewGroup viewGroup = this.dialog.propertyView;
        if (viewGroup != null) {
            MyTextView text = (MyTextView) viewGroup.findViewWithTag(String.valueOf(R.id.properties_size)).findViewById(R.id.property_value);
            text.setText(str);

            ViewGroup fileCount = this.dialog.propertyView;
            if (fileCount != null) {
                // The same text variable is reused for the file-count row's value view; a count of
                // 3 shows "3".
                text = (MyTextView) fileCount.findViewWithTag(String.valueOf(R.id.properties_file_count)).findViewById(R.id.property_value);
                text.setText(String.valueOf(i));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mPropertyView");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mPropertyView");
            throw null;
        }
    }
}
