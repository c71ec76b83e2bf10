/*
 * Shows a list of installed apps, each row with its icon, label and a lock check box, over a list
 * of AppInfo objects. Tapping a row or its box updates the app's locked and selected flags. When a
 * listener is set and PatternViewStyler holds a NewAppLockView, the tap also adds the app to that
 * view's pendingApps or removes it, then notifies the listener.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.security.NewAppLockView;
import def.model.AppInfo;
import app.lock.support.PatternViewStyler;

import java.util.ArrayList;
import java.util.List;

import selravex.applockfinger.fingerprintapplock.R;

public class AppListAdapter extends BaseAdapter {
    public Context context;
    public List<AppInfo> data = new ArrayList<>();
    public AppSelectionListener listener;

    public AppListAdapter(Context context, List<AppInfo> apps) {
        this.context = context;
        if (apps != null) {
            // The caller's list object is kept as is, so later changes the caller makes to it show
            // up on the next redraw; a null argument leaves the empty list.
            this.data = apps;
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AppRowHolder row;
        // A recycled view is reused only if it carries the holder tag; otherwise a fresh row is
        // inflated and its subviews are looked up once.
        if (view != null && view.getTag() != null) {
            row = (AppRowHolder) view.getTag();
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_lock_new_app, null);
            row = new AppRowHolder();
            row.iconView = view.findViewById(R.id.app_icon);
            row.nameView = view.findViewById(R.id.app_name);
            row.lockBox = view.findViewById(R.id.app_lock);
            view.setTag(row);
        }
        final AppInfo app = data.get(i);

        row.nameView.setText(app.getLabel());
        // The icon is fetched by package name; if the lookup throws, for example because the
        // package is gone, the row keeps whatever image its view already had.
        try {
            Drawable icon = context.getPackageManager().getApplicationIcon(app.packageName);
            row.iconView.setImageDrawable(icon);
        } catch (Exception e) {

        }

        // A tap anywhere on the row is passed to the check box's click, so both paths run the one
        // handler below.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                row.lockBox.performClick();
            }
        });
        row.lockBox.setChecked(app.locked);
        row.lockBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // performClick has already toggled the box, so isChecked is the new state;
                // selected is kept equal to locked.
                app.locked = row.lockBox.isChecked();
                app.selected = app.locked;
                // The lock view on screen is the one PatternViewStyler holds.
                NewAppLockView lockView = PatternViewStyler.getInstance2().styleHelper;
                // Without a listener or a lock view, only the AppInfo flags change; pendingApps
                // and the listener are left alone.
                if (listener != null && lockView != null) {
                    // keep the lock view's selection in step with the check box
                    if (app.locked) {
                        if (!lockView.pendingApps.contains(app)) {
                            lockView.pendingApps.add(app);
                        }
                    } else if (lockView.pendingApps.contains(app)) {
                        lockView.pendingApps.remove(app);
                    }
                    listener.onSelectionChanged();
                }
            }
        });
        return view;
    }

    public static interface AppSelectionListener {
        void onSelectionChanged();
    }

    public class AppRowHolder {
        public ImageView iconView;
        public TextView nameView;
        public CheckBox lockBox;
    }
}
