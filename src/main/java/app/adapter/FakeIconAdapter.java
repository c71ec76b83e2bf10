/*
 * Shows a grid of disguise icons grouped under category headers and tracks which icon the user has
 * picked. Category items bind as header rows with a title, and all other items bind as icon cells
 * with a selected overlay. Tapping a cell makes it the only selected item and redraws the list.
 * Through the listener's activity, the tap then sets the pending icon and enables the confirm
 * button only when the pick differs from the icon now in use. The click code reaches the activity
 * by casting the listener, so the listener must be a FakeIconListener.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import applock.lockapps.fingerprint.password.locker.activity.FakeIconActivity;

import app.analytics.AppUtils;
import app.analytics.ScreenHelper;
import app.analytics.LocaleHelper;
import app.mireria.FakeIconListener;
import app.lock.support.PatternViewStyler;

import def.model.FakeIconItem;

import java.util.List;

import selravex.applockfinger.fingerprintapplock.R;

/**
 * 伪装图标列表适配器。
 */
public class FakeIconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<FakeIconItem> items;
    public FakeIconSelectListener listener;
    /**
     * Left and right padding for header rows, computed once in the constructor and reused on every
     * bind.
     */
    public int horizontalPadding;
    public boolean isRtl;

    public FakeIconAdapter(Context context, List<FakeIconItem> items) {
        this.context = context;
        this.items = items;
        ScreenHelper screenHelper = PatternViewStyler.getInstance2();
        // Display metrics are read lazily. A width of 0 means the shared helper has not loaded
        // them yet, and the padding would otherwise be computed from a zero width.
        if (screenHelper.screenWidth == 0) {
            screenHelper.loadDisplayMetrics(context);
        }
        // The screen width minus three icon widths, split into six gaps. For example, a 1080 px
        // screen with cm_dp_60 resolving to 180 px gives (1080 − 540) / 6 = 90 px.
        horizontalPadding = (screenHelper.screenWidth - AppUtils.getDimensionPx(context, R.dimen.cm_dp_60) * 3) / 6;
        // Cached once and checked at bind time to swap the selected flag to its mirrored
        // background.
        isRtl = LocaleHelper.isRtlLayout(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * @return 0-分类标题 1-图标
     */
    @Override
    public int getItemViewType(int position) {
        FakeIconItem item = items.get(position);
        if (item.isCategory) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both the view type and the holder class must match. Any other holder falls to the icon
        // branch, which binds only a FakeIconViewHolder.
        if (holder.getItemViewType() == 0 && holder instanceof CategoryViewHolder) {
            FakeIconItem item = items.get(position);
            CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
            // Padding is applied only when positive, so if three icons are wider than the screen
            // the header keeps its layout padding. Top and bottom padding are carried over
            // unchanged.
            if (horizontalPadding > 0) {
                categoryHolder.view.setPadding(horizontalPadding, categoryHolder.view.getPaddingTop(), horizontalPadding, categoryHolder.view.getPaddingBottom());
            }
            categoryHolder.categoryName.setText(item.getTitle());
        } else if (holder instanceof FakeIconViewHolder) {
            FakeIconItem item = items.get(position);
            FakeIconViewHolder iconHolder = (FakeIconViewHolder) holder;
            // Clips drawing to the container's outline, so the icon image cannot spill past the
            // container's background shape.
            iconHolder.iconLayout.setClipToOutline(true);
            iconHolder.appIcon.setImageResource(item.iconRes);
            // The overlay follows the item's selected flag, so a recycled cell never keeps another
            // item's selection.
            iconHolder.selectedLayout.setVisibility(item.selected ? View.VISIBLE : View.GONE);
            if (isRtl) {
                iconHolder.selectedFlagLayout.setBackgroundResource(R.drawable.shape_lock_selected_flag_rtl);
            }
            //设置点击事件
            iconHolder.iconLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the already selected icon returns early, leaving the list and the
                    // confirm button as they are.
                    if (item.selected) {
                        return;
                    }
                    // Every non-category item is cleared before this one is marked, which keeps at
                    // most one icon selected across all categories.
                    for (FakeIconItem iconItem : items) {
                        if (iconItem.isCategory) {
                            continue;
                        }
                        iconItem.selected = false;
                    }
                    item.selected = true;
                    // A full refresh is used because the previously selected cell can be at any
                    // position.
                    notifyDataSetChanged();
                    if (listener != null) {
                        FakeIconListener iconListener = (FakeIconListener) listener;
                        //选中的图标与当前图标不同时才可应用
                        if (!TextUtils.equals(iconListener.activity.currentIcon, item.iconKey)) {
                            // pendingIcon holds the item the confirm button will apply. The button
                            // is shown at full opacity and enabled.
                            FakeIconActivity activity = iconListener.activity;
                            activity.pendingIcon = item;
                            activity.confirmButton.setAlpha(1.0F);
                            iconListener.activity.confirmButton.setEnabled(true);
                        } else {
                            // Reselecting the icon already in use leaves pendingIcon as it was,
                            // and dims and disables apply.
                            iconListener.activity.confirmButton.setAlpha(0.5F);
                            iconListener.activity.confirmButton.setEnabled(false);
                        }
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 inflates a category header and any other type inflates an icon cell,
        // matching getItemViewType.
        if (viewType == 0) {
            View mView = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
            return new CategoryViewHolder(mView);
        } else {
            View mView = LayoutInflater.from(context).inflate(R.layout.item_fake_icon, parent, false);
            return new FakeIconViewHolder(mView);
        }
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView categoryName;

        public CategoryViewHolder(View view) {
            super(view);
            this.view = view;
            categoryName = view.findViewById(R.id.app_category);
        }
    }

    public static class FakeIconViewHolder extends RecyclerView.ViewHolder {
        public ImageView appIcon;
        public View iconLayout, selectedLayout, selectedFlagLayout;

        public FakeIconViewHolder(View mView) {
            super(mView);
            appIcon = mView.findViewById(R.id.app_icon);
            selectedLayout = mView.findViewById(R.id.selected_layout);
            selectedFlagLayout = mView.findViewById(R.id.selected_flag_layout);
            iconLayout = mView.findViewById(R.id.icon_layout);
        }
    }

    /**
     * Marker type with no methods. The click handler casts the stored instance to FakeIconListener
     * to reach the activity.
     */
    public interface FakeIconSelectListener {
    }
}
