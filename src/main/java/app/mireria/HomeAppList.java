/*
 * Owns the home screen's tab pager and search views: it wires them once in the constructor, then
 * keeps them in step with LockConfig's list of launchable apps. refresh decides whether to build
 * the pager, swap in a new list or only redraw, and it always reruns the current search
 * afterwards. Tabs and pager are linked both ways, and each page change also sorts that page
 * again. The search rows are taken from the same list the pager got, so both views show the same
 * AppInfo objects.
 */
package app.mireria;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import applock.lockapps.fingerprint.password.locker.activity.HomeActivity;

import com.google.android.material.tabs.TabLayout;

import app.adapter.CategoryPagerAdapter;
import app.adapter.LockAppAdapter;
import app.analytics.LockConfig;
import def.model.AppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import selravex.applockfinger.fingerprintapplock.R;

/**
 * Home's app list: one page per category (CategoryPagerAdapter) under tabs, each row with its lock
 * toggle (HomeItemCallback saves the change), and the search that narrows it to the apps whose name
 * holds the text.
 */
public class HomeAppList implements TextWatcher, View.OnClickListener {
    /** Tab titles in the pager's page order: all, hot, social, system, payment, player, games. */
    public static final int[] TITLES = {R.string.home_tab_all, R.string.explore_tag_hot, R.string.social,
            R.string.system, R.string.payment, R.string.d1_player, R.string.games};

    public final HomeActivity activity;
    public final ViewPager viewPager;
    public final TabLayout tabLayout;
    public final EditText searchView;
    public final View searchClose;
    public final RecyclerView searchList;
    public final TextView noSearchResult;
    public final View loadingView;
    /**
     * Null until the first refresh that finds a loaded list. refresh and sortPage use it to tell
     * the first build from a later update.
     */
    public CategoryPagerAdapter pagerAdapter;
    /**
     * search fills this list in place. searchAdapter was built over this same list object, so it
     * must be cleared and refilled, never replaced.
     */
    public final List<AppInfo> searchResults = new ArrayList<>();
    public final LockAppAdapter searchAdapter;
    /**
     * The list last handed to the pager. refresh compares it by identity to notice when LockConfig
     * holds a new list.
     */
    public List<AppInfo> apps;

    public HomeAppList(HomeActivity activity) {
        this.activity = activity;
        viewPager = activity.findViewById(R.id.home_view_pager);
        tabLayout = activity.findViewById(R.id.home_tab_layout);
        searchView = activity.findViewById(R.id.home_search_view);
        searchClose = activity.findViewById(R.id.home_search_close);
        searchList = activity.findViewById(R.id.home_search_list);
        noSearchResult = activity.findViewById(R.id.home_no_search_result);
        loadingView = activity.findViewById(R.id.home_loading);
        // Tabs are added in TITLES order, so tab i names page i only while CategoryPagerAdapter
        // orders its pages the same way.
        for (int title : TITLES) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        // Together with the tab listener added below, a swipe moves the tab indicator and a tab
        // tap moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // This runs on every page selection, including one caused by a tab tap.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                sortPage(position);
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        searchList.setLayoutManager(new LinearLayoutManager(activity));
        searchAdapter = new LockAppAdapter(activity, searchResults);
        // Search rows get their own HomeItemCallback, so a lock toggled from the search list is
        // saved the same way as one toggled on a page.
        searchAdapter.lockListener = new HomeItemCallback(activity);
        searchList.setAdapter(searchAdapter);
        searchView.addTextChangedListener(this);
        searchClose.setOnClickListener(this);
        // Called last, once every view and the search adapter exist, because refresh can run
        // search, which uses them all.
        refresh();
    }

    /**
     * Shows LockConfig's app list: on its first arrival (or a new list) the pages are built, later
     * the rows are redrawn. Before the list was ever loaded it is loaded, and the load's event comes
     * back here through the home screen.
     */
    public void refresh() {
        List<AppInfo> data = LockConfig.getInstance(activity).launchableApps;
        // Null means LockConfig has not loaded the list yet: the loading view shows and nothing
        // else changes until refresh runs again.
        if (data == null) {
            loadingView.setVisibility(View.VISIBLE);
            LockConfig.getInstance(activity).loadAppList(activity.getApplicationContext());
            return;
        }
        loadingView.setVisibility(View.GONE);
        if (pagerAdapter == null) {
            apps = data;
            pagerAdapter = new CategoryPagerAdapter(activity, apps);
            pagerAdapter.gridListener = new HomeItemCallback(activity);
            viewPager.setAdapter(pagerAdapter);
            // HomeActivity.defaultIndex picks the first page shown, and it is applied only on this
            // first build.
            viewPager.setCurrentItem(HomeActivity.defaultIndex);
        } else if (data != apps) {
            apps = data;
            pagerAdapter.setApps(apps);
            pagerAdapter.notifyDataSetChanged();
        } else {
            // Same list object, possibly changed in place: the pages are kept and only their rows
            // are redrawn.
            for (LockAppAdapter adapter : pagerAdapter.pageAdapters.values()) {
                adapter.notifyDataSetChanged();
            }
        }
        search(searchView.getText() == null ? "" : searchView.getText().toString());
    }

    /** A page is sorted again when it comes up, so locks changed elsewhere take their place. */
    public void sortPage(int position) {
        // A page selected before the first build has nothing to sort.
        if (pagerAdapter == null) {
            return;
        }
        pagerAdapter.sortCategory(position);
        // A page with no adapter in pageAdapters is sorted but not redrawn.
        LockAppAdapter adapter = pagerAdapter.pageAdapters.get(position);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void search(String text) {
        // Matching uses the trimmed text, but the close button below checks the raw text, so "  "
        // shows the pages and still shows the close button.
        String query = text.trim();
        searchResults.clear();
        // A null apps list also lands here, so before the first load any query shows the pages as
        // if the box were empty.
        if (TextUtils.isEmpty(query) || apps == null) {
            searchAdapter.searchKeyword = null;
            searchAdapter.notifyDataSetChanged();
            searchClose.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            searchList.setVisibility(View.GONE);
            noSearchResult.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            return;
        }
        String lower = query.toLowerCase(Locale.getDefault());
        for (AppInfo app : apps) {
            // A case-insensitive substring match in the default locale: "ma" finds both "Maps" and
            // "Gmail".
            if (app.getName() != null && app.getName().toLowerCase(Locale.getDefault()).contains(lower)) {
                searchResults.add(app);
            }
        }
        searchAdapter.searchKeyword = query;
        searchAdapter.notifyDataSetChanged();
        searchClose.setVisibility(View.VISIBLE);
        // The pages and tabs are hidden even when nothing matched; then noSearchResult is the only
        // view left.
        viewPager.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        searchList.setVisibility(searchResults.isEmpty() ? View.GONE : View.VISIBLE);
        noSearchResult.setVisibility(searchResults.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit, including the clear made by the close button, runs a full search.
        search(s.toString());
    }

    @Override
    public void onClick(View v) {
        // Clearing the text fires afterTextChanged, which brings the pages back through search.
        searchView.setText("");
    }
}
