/*
 * Runnable that writes a size text into the size row of the dialog's propertyView, and for
 * directories also writes an item count. Each row is found by a tag equal to the string form of
 * its resource id, and then its property_value text view is updated. For a plain file, only the
 * size changes.
 */
package app.properties;

import android.view.ViewGroup;

import def.files.FileDirItem;
import kotlin.jvm.internal.Intrinsics;

import gallery.hidepictures.photovault.lockgallery.lib.mm.views.MyTextView;

import selravex.applockfinger.fingerprintapplock.R;

public final class ConditionalCountUpdater implements Runnable {

    public final MessageView dialog;

    public final String size;

    public final FileDirItem fileDirItem;

    public final int fileCount;

    public ConditionalCountUpdater(MessageView messageView, String str, FileDirItem fileDirItem, int i) {
        this.dialog = messageView;
        this.size = str;
        this.fileDirItem = fileDirItem;
        this.fileCount = i;
    }

    @Override
    public final void run() {
        MessageView propertiesDialog = this.dialog;
        String str = this.size;
        FileDirItem fileDirItem = this.fileDirItem;
        int i = this.fileCount;
        // Kotlin null checks on the captured values; a null throws before any view is touched.
        Intrinsics.checkNotNullParameter(propertiesDialog, "this$0");
        Intrinsics.checkNotNullParameter(str, "$size");
        Intrinsics.checkNotNullParameter(fileDirItem, "$fileDirItem");
        // A propertyView that was never set throws Kotlin's uninitialized-property exception
        // instead of skipping the update.
        ViewGroup viewGroup = this.dialog.propertyView;
        if (viewGroup != null) {
            MyTextView textView = (MyTextView) viewGroup.findViewWithTag(String.valueOf(R.id.properties_size)).findViewById(R.id.property_value);
            textView.setText(str);
            // For example, size "2 MB" with count 5 shows "2 MB" and "5" for a directory, but only
            // "2 MB" for a file.
            if (fileDirItem.isDirectory) {
                // Read again from the field; it fails the same way if the field is null by now.
                ViewGroup viewGroup2 = this.dialog.propertyView;
                if (viewGroup2 != null) {
                    MyTextView textView2 = (MyTextView) viewGroup2.findViewWithTag(String.valueOf(R.id.properties_file_count)).findViewById(R.id.property_value);
                    textView2.setText(String.valueOf(i));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mPropertyView");
                    throw null;
                }
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mPropertyView");
            throw null;
        }
    }
}
