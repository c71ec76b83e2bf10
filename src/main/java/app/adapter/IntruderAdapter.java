/*
 * Binds intruder photo records into list rows that show the photo, the locked app's icon and name,
 * and the capture date. selectionMode switches rows between plain mode and multi-select mode. In
 * multi-select mode each row shows a selected or unselected overlay taken from the record's
 * selected flag. Click and long-click listeners built at bind time open details, toggle selection
 * or enter multi-select, and countSelected totals the flags.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.analytics.LocaleHelper;
import app.util2.ImageUtils;
import app.base.BaseListAdapter;
import app.base.ViewHolderHelper;
import def.model.AppLockRecord;

import java.util.List;

import selravex.applockfinger.fingerprintapplock.R;

/**
 * 入侵者记录适配器。
 */
public class IntruderAdapter extends BaseListAdapter {

    public Context context;
    public List<AppLockRecord> items;
    public IntruderSelectionListener selectionListener;
    /**
     * Set to 1 by the long-click listener. Every bind reads it to choose which overlays to show.
     */
    public int selectionMode = 0; //0-普通模式 1-多选模式
    public boolean isRtl;

    public IntruderAdapter(Context context, List<AppLockRecord> items) {
        super(context, items, R.layout.item_intruder);
        this.context = context;
        this.items = items;
        isRtl = LocaleHelper.isRtlLayout(context);
    }

    @Override
    public void bindItem(ViewHolderHelper viewHolderHelper, Object o, int i) {
        AppLockRecord item = (AppLockRecord) o;
        ImageView appIcon = (ImageView) viewHolderHelper.getView(R.id.intruder_app_icon);
        ImageView previewImage = (ImageView) viewHolderHelper.getView(R.id.preview_image);
        View previewLayout = viewHolderHelper.getView(R.id.preview_layout);
        View selectedLayout = viewHolderHelper.getView(R.id.selected_layout);
        View selectedFlagLayout = viewHolderHelper.getView(R.id.selected_flag_layout);
        View unselectedLayout = viewHolderHelper.getView(R.id.unselected_layout);
        TextView appNameText = (TextView) viewHolderHelper.getView(R.id.intruder_app_name);
        TextView appTimeText = (TextView) viewHolderHelper.getView(R.id.intruder_app_time);
        // The record is read by index from this adapter's list, so that list must match the one
        // handed to the base adapter.
        final AppLockRecord appInfo = items.get(i);
        previewLayout.setClipToOutline(true);
        // The preview is loaded asynchronously by Glide from the saved file path.
        Glide.with(context).load(items.get(i).filePath).into(previewImage);
        try {
            // PackageManager throws NameNotFoundException when the package is not installed. The
            // generic intruder icon is shown in that case.
            Drawable iconDrawable = context.getPackageManager().getApplicationIcon(appInfo.packageName);
            appIcon.setImageDrawable(iconDrawable);
        } catch (Exception ignored) {
            appIcon.setImageResource(R.drawable.ic_intruder);
        }
        appNameText.setText(appInfo.appName);
        appTimeText.setText(ImageUtils.formatDateDmy(appInfo.time));
        if (isRtl) {
            selectedFlagLayout.setBackgroundResource(R.drawable.shape_lock_selected_flag_rtl);
        }
        // Mode 0 hides both overlays. In any other mode exactly one of the selected and unselected
        // overlays is visible.
        if (selectionMode == 0) {
            selectedLayout.setVisibility(View.GONE);
            unselectedLayout.setVisibility(View.GONE);
        } else {
            if (appInfo.selected) {
                selectedLayout.setVisibility(View.VISIBLE);
                unselectedLayout.setVisibility(View.GONE);
            } else {
                selectedLayout.setVisibility(View.GONE);
                unselectedLayout.setVisibility(View.VISIBLE);
            }
        }
        //设置点击事件
        viewHolderHelper.itemView.setOnClickListener(new IntruderItemClickListener(this, i, appInfo));
        viewHolderHelper.itemView.setOnLongClickListener(new IntruderItemLongClickListener(this, appInfo));
    }

    /**
     * Walks the whole list on each call; for example, three selected records out of ten returns 3.
     */
    public int countSelected() {
        int selectCount = 0;
        for (AppLockRecord item : items) {
            if (item.selected) {
                selectCount++;
            }
        }
        return selectCount;
    }

    public interface IntruderSelectionListener {
    }
}
