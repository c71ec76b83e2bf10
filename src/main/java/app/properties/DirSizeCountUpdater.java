/*
 * Runnable that writes a size text and an item count into the size and file-count rows of the
 * dialog's propertyView, updating both every time. Each row is found by a tag equal to the string
 * form of its resource id, cast to ViewGroup, and searched for its property_value text view.
 */
package app.properties;

import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import gallery.hidepictures.photovault.lockgallery.lib.mm.views.MyTextView;

import selravex.applockfinger.fingerprintapplock.R;

public final class DirSizeCountUpdater implements Runnable {

    public final MessageView dialog;

    public final String size;

    public final int count;

    public DirSizeCountUpdater(MessageView messageView, String str, int i) {
        this.dialog = messageView;
        this.size = str;
        this.count = i;
    }

    @Override
    public final void run() {
        MessageView propertiesDialog = this.dialog;
        String str = this.size;
        int i = this.count;
        // Kotlin null checks on the captured dialog and size; a null throws before any view
        // changes.
        Intrinsics.checkNotNullParameter(propertiesDialog, "this$0");
        Intrinsics.checkNotNullParameter(str, "$size");

        // A propertyView that was never set throws Kotlin's uninitialized-property exception
        // instead of skipping.
        ViewGroup viewGroup = propertiesDialog.propertyView;
        if (viewGroup != null) {
            // The tagged row is a layout that holds the value view.
            ViewGroup v = (ViewGroup) viewGroup.findViewWithTag(String.valueOf(R.id.properties_size));
            MyTextView textView = (MyTextView) v.findViewById(R.id.property_value);
            textView.setText(str);
            // Read again from the field before the second row, with the same failure if it is
            // null.
            ViewGroup fileCount = propertiesDialog.propertyView;
            if (fileCount != null) {
                ViewGroup v2 = (ViewGroup) fileCount.findViewWithTag(String.valueOf(R.id.properties_file_count));
                MyTextView textView2 = (MyTextView) v2.findViewById(R.id.property_value);
                // The count is shown as a plain decimal, so 12 appears as "12".
                textView2.setText(String.valueOf(i));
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
