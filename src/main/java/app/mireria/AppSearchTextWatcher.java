/*
 * Reacts to every edit of the search box by rebuilding the activity's searchResults from allApps
 * and switching which views show. The watcher keeps no state of its own and reads and writes the
 * activity's public fields directly. It does nothing until both searchResults and searchAdapter
 * exist, so any edit made before they are set is ignored.
 */
package app.mireria;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import applock.lockapps.fingerprint.password.locker.activity.MultiLockAppActivity;

import def.model.AppInfo;

import java.util.Locale;

/**
 * Search in the first-run grid: with text, the search list shows the apps whose name contains it
 * (any case) and hides the grid; with no text the grid is back.
 */
public class AppSearchTextWatcher implements TextWatcher {
    public final MultiLockAppActivity activity;

    public AppSearchTextWatcher(MultiLockAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed, so a query of only spaces counts as empty and brings the grid back.
        String query = s == null ? "" : s.toString().trim();
        MultiLockAppActivity a = activity;
        if (a.searchResults == null || a.searchAdapter == null) {
            return;
        }
        // The list is cleared before either branch, so an emptied box also leaves no stale results
        // in the list.
        a.searchResults.clear();
        if (TextUtils.isEmpty(query)) {
            a.searchCloseView.setVisibility(View.GONE);
            a.searchTopTips.setVisibility(View.GONE);
            a.searchListView.setVisibility(View.GONE);
            a.noSearchResultLayout.setVisibility(View.GONE);
            a.appListView.setVisibility(View.VISIBLE);
            // Dropping the highlight and redrawing both lists stops rows from keeping the last
            // query's marking.
            a.searchAdapter.highlightText = null;
            a.searchAdapter.notifyDataSetChanged();
            a.appListAdapter.notifyDataSetChanged();
            return;
        }
        String lower = query.toLowerCase(Locale.getDefault());
        for (AppInfo app : a.allApps) {
            // Header rows are skipped. Both the label and the query are lowercased in the default
            // locale, so "cam" finds "Camera".
            if (!app.isHeader && app.getLabel() != null && app.getLabel().toLowerCase(Locale.getDefault()).contains(lower)) {
                a.searchResults.add(app);
            }
        }
        // The adapter gets the trimmed query in its typed case, not the lowercased copy used for
        // matching.
        a.searchAdapter.highlightText = query;
        a.searchAdapter.notifyDataSetChanged();
        a.searchCloseView.setVisibility(View.VISIBLE);
        a.searchTopTips.setVisibility(View.VISIBLE);
        a.appListView.setVisibility(View.GONE);
        // The grid stays hidden even when nothing matched; then the no-result layout is the only
        // one that shows.
        boolean found = !a.searchResults.isEmpty();
        a.searchListView.setVisibility(found ? View.VISIBLE : View.GONE);
        a.noSearchResultLayout.setVisibility(found ? View.GONE : View.VISIBLE);
    }
}
