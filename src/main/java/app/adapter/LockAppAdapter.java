/*
 * Lists installed apps with their name, icon and lock state so the user can turn locking on or
 * off. When a search keyword is set, matches in each name are highlighted in the accent color.
 * Each icon is fetched from PackageManager the first time its package is bound and kept in
 * iconCache for later binds. Taps on the lock icon or anywhere else in the row go through
 * LockToggleClickListener, which reports lock changes through lockListener.
 */
package app.adapter;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.analytics.AppUtils;
import app.base.BaseListAdapter;
import app.base.ViewHolderHelper;
import def.model.AppInfo;

import java.util.List;

import selravex.applockfinger.fingerprintapplock.R;

/**
 * 应用列表适配器。
 */
public class LockAppAdapter extends BaseListAdapter {

    public LockToggleListener lockListener;
    /**
     * Null or empty means names are shown without highlighting.
     */
    public String searchKeyword;
    public Activity activity;
    public List<AppInfo> items;
    public PackageManager packageManager;
    /**
     * Keyed by package name. Nothing in this class removes entries, so the cache grows with each
     * distinct package bound.
     */
    public ArrayMap<String, Drawable> iconCache = new ArrayMap<>();

    public LockAppAdapter(Activity activity, List<AppInfo> items) {
        super(activity, items, R.layout.item_lock_app);
        this.activity = activity;
        this.items = items;
        packageManager = activity.getPackageManager();
    }

    @Override
    public void bindItem(ViewHolderHelper viewHolderHelper, Object o, int i) {
        final AppInfo appInfo = (AppInfo) o;
        View appItem = viewHolderHelper.getView(R.id.item_app_rl);
        ImageView iconView = (ImageView) viewHolderHelper.getView(R.id.app_icon);
        TextView nameText = (TextView) viewHolderHelper.getView(R.id.app_name);
        ImageView lock = (ImageView) viewHolderHelper.getView(R.id.app_lock);
        //Label
        if (TextUtils.isEmpty(searchKeyword)) {
            nameText.setText(appInfo.getName());
        } else {
            nameText.setText(AppUtils.highlightText(activity, appInfo.getName(), new String[]{searchKeyword}, R.color.accent_color));
        }
        setLockIcon(lock, appInfo.locked);
        // If the package lookup throws, the exception is swallowed and the row's image view is
        // left as it was.
        try {
            if (iconCache.get(appInfo.packageName) != null) {
                Glide.with(activity).load(iconCache.get(appInfo.packageName)).into(iconView);
            } else {
                Drawable iconDrawable = packageManager.getApplicationIcon(appInfo.packageName);
                Glide.with(activity).load(iconDrawable).into(iconView);
                iconCache.put(appInfo.packageName, iconDrawable);
            }
        } catch (Exception ignored) {
        }
        // A new listener is built on every bind so it captures this row's item, icon and position.
        lock.setOnClickListener(new LockToggleClickListener(this, appInfo, lock, i));
        // Row taps are forwarded to the lock icon, so both kinds of tap share one toggle path.
        appItem.setOnClickListener(new RowClickListener(this, lock));
    }

    public final void setLockIcon(ImageView iconView, boolean locked) {
        iconView.setImageResource(locked ? R.drawable.ic_lock : R.drawable.ic_unlock);
    }

    public interface LockToggleListener {
        /**
         * Called with the row position and item after an app is locked from the list.
         */
        void onLockChanged(int position, AppInfo appInfo);
    }
}
