/*
 * Builds a seven-page pager of app lists: an all-apps page and six category pages. setApps sorts
 * the full list and fills the six category lists from it, so an app tagged with several categories
 * appears on several pages. Each page is a vertical RecyclerView backed by a LockAppAdapter over
 * one category list, and pageAdapters records that adapter by position. Hot is ordered by a
 * LockConfig-based comparator, and every other page by the shared sortComparator. Because
 * getItemPosition returns POSITION_NONE, notifyDataSetChanged rebuilds every page from the current
 * lists.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AppSortComparator;
import app.analytics.LockConfig;
import androidx.viewpager.widget.PagerAdapter;
import def.model.AppInfo;
import app.lock.support.PatternViewStyler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import selravex.applockfinger.fingerprintapplock.R;

public class CategoryPagerAdapter extends PagerAdapter {
    public Activity activity;
    public LockAppAdapter.LockToggleListener gridListener;
    public List<AppInfo> allApps = new ArrayList<>();
    public final List<AppInfo> hotApps = new ArrayList<>();
    public final List<AppInfo> systemApps = new ArrayList<>();
    public final List<AppInfo> socialApps = new ArrayList<>();
    public final List<AppInfo> paymentApps = new ArrayList<>();
    public final List<AppInfo> playerApps = new ArrayList<>();
    public final List<AppInfo> gamesApps = new ArrayList<>();
    /**
     * Maps page position to the adapter made for it most recently; instantiateItem overwrites an
     * entry, and destroyItem does not remove it.
     */
    public final Map<Integer, LockAppAdapter> pageAdapters = new HashMap<>();

    public final Comparator<AppInfo> sortComparator;
    public final Comparator<AppInfo> lockComparator;

    public CategoryPagerAdapter(Activity activity, List<AppInfo> apps) {
        this.activity = activity;
        // Taken once from the shared PatternViewStyler instance, so later changes to that field do
        // not reach this adapter.
        sortComparator = PatternViewStyler.getInstance2().sortComparator;
        lockComparator = new AppSortComparator(LockConfig.getInstance(activity.getApplicationContext()));
        setApps(apps);
    }

    @Override
    public int getCount() {
        // Fixed at seven, one page for each position that getCategoryList handles.
        return 7;
    }

    /**
     * Page order is all, hot, social, system, payment, player, games, which is not the order the
     * fields are declared in; any other position falls back to allApps.
     */
    public final List<AppInfo> getCategoryList(int position) {
        if (position == 0) {
            return allApps;
        }
        if (position == 1) {
            return hotApps;
        }
        if (position == 2) {
            return socialApps;
        }
        if (position == 3) {
            return systemApps;
        }
        if (position == 4) {
            return paymentApps;
        }
        if (position == 5) {
            return playerApps;
        }
        if (position == 6) {
            return gamesApps;
        }
        return allApps;
    }

    /**
     * Sorts one page's list in place using the same comparator setApps gives it, lockComparator
     * for Hot and sortComparator for the rest; out-of-range positions are ignored.
     */
    public void sortCategory(int position) {
        if (position == 0) {
            Collections.sort(allApps, sortComparator);
        } else if (position == 1) {
            Collections.sort(hotApps, lockComparator);
        } else if (position == 2) {
            Collections.sort(socialApps, sortComparator);
        } else if (position == 3) {
            Collections.sort(systemApps, sortComparator);
        } else if (position == 4) {
            Collections.sort(paymentApps, sortComparator);
        } else if (position == 5) {
            Collections.sort(playerApps, sortComparator);
        } else if (position == 6) {
            Collections.sort(gamesApps, sortComparator);
        }
    }

    public void setApps(List<AppInfo> apps) {
        if (apps == null) {
            apps = new ArrayList<>();
        }
        // The caller's list is sorted in place and kept as allApps, not copied.
        Collections.sort(apps, sortComparator);
        allApps = apps;
        hotApps.clear();
        socialApps.clear();
        systemApps.clear();
        paymentApps.clear();
        playerApps.clear();
        gamesApps.clear();
        // The subsets are filled from the already sorted list, so they keep its order; for
        // example, an app tagged Hot and Games goes into both lists.
        for (AppInfo app : apps) {
            if (app.getCategories().contains(AppInfo.AppCategory.Hot)) {
                hotApps.add(app);
            }
            if (app.getCategories().contains(AppInfo.AppCategory.Social)) {
                socialApps.add(app);
            }
            if (app.getCategories().contains(AppInfo.AppCategory.System)) {
                systemApps.add(app);
            }
            if (app.getCategories().contains(AppInfo.AppCategory.Payment)) {
                paymentApps.add(app);
            }
            if (app.getCategories().contains(AppInfo.AppCategory.Player)) {
                playerApps.add(app);
            }
            if (app.getCategories().contains(AppInfo.AppCategory.Games)) {
                gamesApps.add(app);
            }
        }
        // Hot alone is then re-sorted with lockComparator.
        Collections.sort(hotApps, lockComparator);
    }

    /**
     * 判断instantiateItem()所返回的key是否与page的视图是一个
     */
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }


    /**
     * 从容器中销毁指定位置的page。
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent; the view is attached by hand with addView below.
        View view = LayoutInflater.from(activity).inflate(R.layout.lock_app_viewpager, null, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        PatternViewStyler.getInstance2();

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The category lists are final and refilled in place by setApps, so an existing page's
        // adapter still sees them, while allApps is replaced with a new list object on each
        // setApps.
        LockAppAdapter adapter = new LockAppAdapter(activity, getCategoryList(position));
        adapter.lockListener = gridListener;
        recyclerView.setAdapter(adapter);
        // An empty category shows the no-content layout with its message, on top of the empty
        // RecyclerView.
        if (getCategoryList(position) == null || getCategoryList(position).isEmpty()) {
            view.findViewById(R.id.no_content_layout).setVisibility(View.VISIBLE);
            TextView no_content_tip = view.findViewById(R.id.no_content_tip);
            no_content_tip.setText(R.string.no_apps_found);
        }
        pageAdapters.put(position, adapter);

        container.addView(view);
        // The tag lets a page view be matched back to its position.
        view.setTag(position);
        return view;
    }

    /**
     * 返回 POSITION_NONE
     */
    @Override
    public int getItemPosition(Object object) {
        // Because no page is ever reported as unchanged, each notifyDataSetChanged destroys and
        // re-instantiates all live pages, making fresh adapters.
        return -2;
    }
}
