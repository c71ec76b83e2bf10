/*
 * Each constructor inflates the same properties layout, adds rows through show() and puts the view
 * in a dialog with only an OK button. Rows that need disk work start with a placeholder and a tag.
 * A MediaTypes worker then computes their values and posts them back with runOnUiThread, where an
 * updater or lambda finds the row with findViewWithTag. The rows are added before the worker
 * starts, so they exist when its results arrive. The int parameters named unused are not read.
 */
package app.properties;

import android.app.Activity;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.util.List;

import app.settings.MediaTypes;
import def.files.FileDirItem;
import selravex.applockfinger.fingerprintapplock.R;

/**
 * The properties dialog of one file or folder: name, path, size, item count (folders) and last
 * modified. Size and count are worked out off the main thread and filled in by the updaters, which
 * find each row by its tag (the row id as a string).
 */
public class MessageView {
    /**
     * The rows' parent; it is public so the updaters, which receive this object, can search it by
     * tag.
     */
    public ViewGroup propertyView;
    private final Activity activity;
    private final LayoutInflater inflater;

    /**
     * The dialog opens at once, before size and count are known; the worker fills them in
     * afterwards.
     */
    public MessageView(Activity activity, String path, String name, boolean countHiddenItems, int unused) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_properties, null);
        propertyView = view.findViewById(R.id.properties_holder);
        // Whether the path is a folder is read once here, and the worker counts through this same
        // item.
        FileDirItem item = new FileDirItem(path, name, new File(path).isDirectory());
        show(R.string.name, name, 0);
        show(R.string.path, path, 0);
        // Tagged with its row id so that ConditionalCountUpdater can find the placeholder and
        // replace it.
        show(R.string.size, "…", R.id.properties_size);
        if (item.isDirectory) {
            show(R.string.files_count, "…", R.id.properties_file_count);
        }
        // Left blank; ModifiedDateUpdater writes the date after the worker has read it.
        show(R.string.last_modified, "", R.id.properties_last_modified);
        MediaTypes.runOffMainThread(() -> {
            File file = new File(path);
            // Size and count are both worked out before anything is posted, so neither row changes
            // until a large tree has been walked in full.
            long size = sizeOf(file, countHiddenItems);
            int count = item.countItems(activity, countHiddenItems);
            String sizeText = Formatter.formatFileSize(activity, size);
            // The count is passed for files as well, but for a file no count row was added for the
            // updater to find.
            activity.runOnUiThread(new ConditionalCountUpdater(this, sizeText, item, count));
            activity.runOnUiThread(new ModifiedDateUpdater(file.lastModified(), activity, false, this));
            // The Kotlin function type wants Unit as its result.
            return kotlin.Unit.INSTANCE;
        });
        new AlertDialog.Builder(activity).setTitle(R.string.properties).setView(view)
                .setPositiveButton(R.string.ok, null).show();
    }

    /**
     * The properties of the files of several selected albums (the vault list's "more" menu): how
     * many files there are and their total size, worked out off the main thread. albumCount, the
     * number of albums selected, is not shown.
     */
    public MessageView(Activity activity, List<String> paths, int albumCount, boolean countHiddenItems, int unused) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_properties, null);
        propertyView = view.findViewById(R.id.properties_holder);
        // The file count is just the list's length, so it shows at once; only the size waits for
        // the worker.
        show(R.string.files_count, String.valueOf(paths.size()), 0);
        show(R.string.size, "…", R.id.properties_size);
        MediaTypes.runOffMainThread(() -> {
            // Every path is summed with the same hidden-file rule, and a path that names a folder
            // adds its whole tree.
            long size = 0;
            for (String path : paths) {
                size += sizeOf(new File(path), countHiddenItems);
            }
            String sizeText = Formatter.formatFileSize(activity, size);
            // The row is found by the tag show() set; findViewWithTag compares with equals, so the
            // strings must match exactly.
            activity.runOnUiThread(() -> ((TextView) propertyView.findViewWithTag(String.valueOf(R.id.properties_size))
                    .findViewById(R.id.property_value)).setText(sizeText));
            return kotlin.Unit.INSTANCE;
        });
        new AlertDialog.Builder(activity).setTitle(R.string.properties).setView(view)
                .setPositiveButton(R.string.ok, null).show();
    }

    /** The properties of several selected albums that hold no files: their names and the folder they live in. */
    public MessageView(Activity activity, List<String> names, String parentPath, int unused) {
        // Nothing here reads the disk, so no worker runs and no row is tagged.
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_properties, null);
        propertyView = view.findViewById(R.id.properties_holder);
        // An empty names list shows an empty name row.
        show(R.string.name, TextUtils.join(", ", names), 0);
        show(R.string.path, parentPath, 0);
        new AlertDialog.Builder(activity).setTitle(R.string.properties).setView(view)
                .setPositiveButton(R.string.ok, null).show();
    }

    /** Adds one row (label and value); a non-zero rowId tags it so an updater can find it later. */
    public final void show(int labelId, String value, int rowId) {
        // The row is inflated with the parent for its layout params but not attached, so the
        // addView below adds it exactly once.
        View row = inflater.inflate(R.layout.item_property, propertyView, false);
        ((TextView) row.findViewById(R.id.property_label)).setText(labelId);
        ((TextView) row.findViewById(R.id.property_value)).setText(value);
        // Rows that are never updated pass 0 and stay untagged; if two rows shared an id,
        // findViewWithTag would return the first.
        if (rowId != 0) {
            row.setTag(String.valueOf(rowId));
        }
        propertyView.addView(row);
    }

    /**
     * A file gives its length and a folder the sum over its tree. With countHidden false a
     * dot-named child is left out together with everything under it, while the top path itself is
     * always counted. Example: a folder holding a.jpg of 10 bytes and .b of 5 bytes gives 10, or
     * 15 with countHidden.
     */
    private static long sizeOf(File file, boolean countHidden) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long total = 0;
        // listFiles() returns null for an unreadable folder, which then adds 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (countHidden || !child.getName().startsWith(".")) {
                    total += sizeOf(child, countHidden);
                }
            }
        }
        return total;
    }
}
