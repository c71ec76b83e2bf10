/*
 * Shows a list of theme previews, each with a rounded image, a selected mark when its id equals
 * the current theme in LockConfig, and a default flag when its id is "0". All rows share this
 * adapter as their click handler. A click reads the ThemeInfo from the row's tag and starts
 * ThemeDetailActivity from the ThemeActivity behind the listener. That needs the listener to be a
 * CallbackAdapter whose target is a ThemeActivity; otherwise the casts in onClick throw.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import applock.lockapps.fingerprint.password.locker.activity.ThemeActivity;
import applock.lockapps.fingerprint.password.locker.activity.ThemeDetailActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.analytics.AppUtils;
import app.analytics.LockConfig;
import app.analytics.LocaleHelper;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.dispatch.CallbackAdapter;
import def.theme.ThemeInfo;

import java.util.List;

import selravex.applockfinger.fingerprintapplock.R;

public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    public Context            context;
    public ThemeClickListener listener;
    public List<ThemeInfo>    themes;
    public boolean            rtl;
    /**
     * A pixel size that is used as the image corner radius.
     */
    public int                itemPadding;

    public ThemeAdapter(Context context, List<ThemeInfo> themes, ThemeClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.themes = themes;
        this.itemPadding = AppUtils.getDimensionPx(context, R.dimen.cm_dp_11);
        // Chooses the mirrored selected-icon and default-flag drawables.
        rtl = LocaleHelper.isRtlLanguage(this.context);
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hholder, final int position) {
        ThemeHolder holder = (ThemeHolder) hholder;

        // Keeps get from throwing if the position passed in is past the end of the list.
        if (position >= getItemCount()) {
            return;
        }
        ThemeInfo theme = themes.get(position);

        // The theme stored in the tag is what onClick reads back.
        holder.root.setTag(theme);
        ((RequestBuilder) Glide.with(context).load(theme.imageResId)
                .transform(new RoundedCorners(itemPadding))).into(holder.background);

        // The current theme is read on every bind, so after a theme change a rebind moves the
        // mark.
        if (TextUtils.equals(LockConfig.getInstance(context).currentTheme, theme.id)) {
            holder.strokeView.setVisibility(View.VISIBLE);
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.selectIcon.setImageResource(rtl ? R.drawable.ic_item_selected_rtl : R.drawable.ic_item_selected);
        } else {
            holder.strokeView.setVisibility(View.GONE);
            holder.selectIcon.setVisibility(View.GONE);
        }
        // Cleared first because holders are recycled; only id "0" shows the flag.
        holder.defaultFlag.setVisibility(View.GONE);
        if (TextUtils.equals(theme.id, "0")) {
            holder.defaultFlag.setVisibility(View.VISIBLE);
            holder.defaultFlag.setBackgroundResource(rtl ? R.drawable.ic_theme_flag_default_rtl : R.drawable.ic_theme_flag_default);
        }

        holder.root.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        ThemeInfo theme = (ThemeInfo) view.getTag();
        // Both casts fail with ClassCastException unless the listener wraps a ThemeActivity.
        ThemeActivity activity = (ThemeActivity) ((CallbackAdapter) listener).getTarget();
        Intent intent = new Intent(activity, ThemeDetailActivity.class);
        intent.putExtra("theme", theme);
        // fromPackage is passed on only when the activity has a non-empty value.
        if (!TextUtils.isEmpty(activity.fromPackage)) {
            intent.putExtra("fromPackage", activity.fromPackage);
        }
        activity.startActivity(intent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme, parent, false);
        ThemeHolder row = new ThemeHolder(root);
        return row;
    }

    public static class ThemeHolder extends RecyclerView.ViewHolder {
        public View root, strokeView, defaultFlag;
        public ImageView background;
        public ImageView selectIcon;

        public ThemeHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            background = itemView.findViewById(R.id.background);
            strokeView = itemView.findViewById(R.id.iv_stroke_select);
            selectIcon = itemView.findViewById(R.id.iv_icon_select);
            defaultFlag = itemView.findViewById(R.id.iv_icon_default);
        }
    }

    /**
     * Has no methods; the adapter reaches its activity only through the CallbackAdapter cast in
     * onClick.
     */
    public static interface ThemeClickListener {
    }
}
