/*
 * Shows a flat list that mixes category header rows with app rows, where each header is followed
 * by the apps of its category. A header's check box is recomputed on every bind from the
 * contiguous run of rows after it that share its category. Tapping the header sets the whole run
 * to the opposite of the header's flag, and tapping an app's icon toggles that app alone. Either
 * tap rebinds the whole list and calls the listener. App icons are loaded through Glide and cached
 * in memory by package name.
 */
package app.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.analytics.AppUtils;
import app.analytics.LocaleHelper;
import def.model.AppInfo;

import java.util.List;

import selravex.applockfinger.fingerprintapplock.R;

public class MultiLockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<AppInfo> apps;
    /**
     * Entries are added only after a successful icon lookup and are reused by later binds for the
     * same package.
     */
    public ArrayMap<String, Drawable> iconCache = new ArrayMap<>();
    public boolean rtl;
    public MultiSelectListener listener;
    /**
     * When non-empty, app labels are drawn with the matching text coloured.
     */
    public String highlightText;
    public PackageManager packageManager;

    public MultiLockAdapter(Context context, List<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
        rtl = LocaleHelper.isRtlLayout(context);
        packageManager = context.getPackageManager();
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 marks a header row and 1 an app row; onCreateViewHolder uses the same codes.
        return apps.get(position).isHeader ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == 0 && holder instanceof CategoryHolder) {
            final AppInfo app = apps.get(position);
            CategoryHolder row = (CategoryHolder) holder;

            // The default is general when the header's category is none of the six listed.
            int nameRes = R.string.general;
            if (app.category == AppInfo.AppCategory.Hot)
                nameRes = R.string.explore_tag_hot;
            else if (app.category == AppInfo.AppCategory.System)
                nameRes = R.string.system;
            else if (app.category == AppInfo.AppCategory.Social)
                nameRes = R.string.social;
            else if (app.category == AppInfo.AppCategory.Payment)
                nameRes = R.string.payment;
            else if (app.category == AppInfo.AppCategory.Player)
                nameRes = R.string.d1_player;
            else if (app.category == AppInfo.AppCategory.Games)
                nameRes = R.string.games;
            row.titleView.setText(nameRes);
            // the header is checked only when every app that follows it in its category is selected
            AppInfo.AppCategory cat = apps.get(position).category;
            // The scan stops at the first row of another category. For example, with a Social
            // header at 3, selected Social apps at 4 and 5, and System at 6, the box is checked. A
            // header with no following rows in its category also stays checked.
            boolean batchSelected = true;
            for (int i = position + 1; i < apps.size(); i++) {
                if (apps.get(i).category.equals(cat)) {
                    boolean selected = apps.get(i).selected;
                    if (!selected) {
                        batchSelected = false;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (batchSelected) {
                row.selectAllBox.setChecked(true);
                // The header's own flag is overwritten to match, because the click handler flips
                // that flag to decide the new state for the run.
                app.selected = true;
            } else {
                row.selectAllBox.setChecked(false);
                app.selected = false;
            }
            row.selectAllArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppInfo.AppCategory cat = apps.get(position).category;
                    // The flip is based on the stored flag, so a checked header clears the whole
                    // run and an unchecked one selects it all, up to the first row of another
                    // category.
                    boolean selected = !apps.get(position).selected;
                    apps.get(position).selected = selected;
                    for (int i = position + 1; i < apps.size(); i++) {
                        if (apps.get(i).category.equals(cat)) {
                            apps.get(i).selected = selected;
                        } else {
                            break;
                        }
                    }
                    // A full rebind is needed so the header box and every app row in the run
                    // redraw.
                    notifyDataSetChanged();
                    if (listener != null)
                        listener.onSelectionChanged();
                }
            });
        } else if (holder instanceof AppItemHolder) {
            final AppInfo app = apps.get(position);
            AppItemHolder row = (AppItemHolder) holder;

            if (TextUtils.isEmpty(highlightText)) {
                row.nameView.setText(app.getLabel());
            } else {
                String[] filterWords = {highlightText};
                // This is a colour resource id, not a resolved colour.
                int highlightColor = R.color.accent_color;
                CharSequence name = AppUtils.highlightText(context, app.getLabel(), filterWords, highlightColor);
                row.nameView.setText(name);
            }
            // Clips the icon area to its outline so the icon follows the background shape.
            row.iconLayout.setClipToOutline(true);
            try {
                // A missing package makes getApplicationIcon throw; the catch leaves the row's
                // previous image in place and nothing is cached.
                if (iconCache.get(app.packageName) != null) {
                    Glide.with(context).load(iconCache.get(app.packageName)).into(row.iconView);
                } else {
                    Drawable icon = packageManager.getApplicationIcon(app.packageName);
                    Glide.with(context).load(icon).into(row.iconView);
                    iconCache.put(app.packageName, icon);
                }
            } catch (Exception e) {

            }
            // The mirrored flag is set only for right-to-left layouts; otherwise the layout's own
            // background stays.
            if (rtl) {
                row.selectedFlag.setBackgroundResource(R.drawable.shape_lock_selected_flag_rtl);
            }
            if (app.selected) {
                row.unselectedLayout.setVisibility(View.GONE);
                row.selectedLayout.setVisibility(View.VISIBLE);
            } else {
                row.unselectedLayout.setVisibility(View.VISIBLE);
                row.selectedLayout.setVisibility(View.GONE);
            }

            row.iconLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rebinding everything also recomputes the header box for this app's category.
                    app.selected = !app.selected;
                    notifyDataSetChanged();
                    if (listener != null)
                        listener.onSelectionChanged();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View root = LayoutInflater.from(context).inflate(R.layout.item_multi_lock_category, parent, false);
            CategoryHolder row = new CategoryHolder(root);
            return row;
        }
        View root = LayoutInflater.from(context).inflate(R.layout.item_multi_lock_app, parent, false);
        AppItemHolder row = new AppItemHolder(root);
        return row;
    }

    public static class AppItemHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public View iconLayout, selectedLayout, selectedFlag, unselectedLayout, emptyLayout;

        public AppItemHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.app_icon);
            // The label view has the id app_category in the app row layout.
            nameView = itemView.findViewById(R.id.app_category);
            iconLayout = itemView.findViewById(R.id.icon_layout);
            selectedLayout = itemView.findViewById(R.id.selected_layout);
            selectedFlag = itemView.findViewById(R.id.selected_flag_layout);
            unselectedLayout = itemView.findViewById(R.id.unselected_layout);
            emptyLayout = itemView.findViewById(R.id.empty_layout);
        }
    }

    public static class CategoryHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public CheckBox selectAllBox;
        public View selectAllArea;

        public CategoryHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.app_category);
            selectAllArea = itemView.findViewById(R.id.select_all_click_area);
            selectAllBox = itemView.findViewById(R.id.select_all);
        }
    }

    public static interface MultiSelectListener {
        public void onSelectionChanged();
    }
}
