/*
 * Lets the user pick apps to lock from a grid grouped by category, with search and a count on the
 * confirm button. onCreate runs two signature checks, binds views and posts a deferred runnable to
 * the main-thread handler. LoadHandler message 1 calls loadAppList, which waits for LockConfig to
 * supply the app list, retrying every 2000 ms. Once the list is ready, loadAppList builds allApps
 * with header entries and preselected apps, then sends message 2. Message 2 creates the grid
 * adapters and listeners. Confirming starts a background lock update task, records the
 * first-selection time, prunes the activity tracker and opens HomeActivity.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cylalin.activity.DeferredActionRunnable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import applock.lockapps.fingerprint.password.locker.R;

import com.zennolix.common.view.SafeGridLayoutManager;

import app.adapter.MultiLockAdapter;
import app.ui.screens.BaseActivity;
import def.integrity.IntegrityChecker;
import app.mireria.AppSearchTextWatcher;
import app.mireria.LockAppActionListener;
import app.mireria.LockAppRefreshListener;
import app.mireria.MultiLockSpanSizeLookup;
import app.mireria.SearchEnterKeyListener;
import app.lock.support.ActivityTracker;
import app.lock.support.LockServiceController;
import def.model.AppInfo;
import app.permission.BackgroundPermissionHelper;
import kotlin.text.Charsets;
import app.analytics.AnalyticsSender;
import app.analytics.BatchLockUpdateTask;
import app.analytics.ExecutorHolder;
import app.analytics.LockConfig;
import app.analytics.LockSharedPrefs;
import app.analytics.LogUtil;
import app.signature.AppSignature;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MultiLockAppActivity extends BaseActivity implements View.OnClickListener {


    public AppCompatEditText searchView;

    public View searchCloseView;

    public TextView searchTopTips;

    public ProgressBar loadingView;

    public RecyclerView appListView;

    public RecyclerView searchListView;

    public TextView confirmButton;

    public View noSearchResultLayout;

    public View searchLayout;

    /**
     * Header entries (isHeader true) mixed with app entries in display order; it backs
     * appListAdapter.
     */
    public List<AppInfo> allApps = new ArrayList<>();

    public MultiLockAdapter searchAdapter;

    public MultiLockAdapter appListAdapter;

    /**
     * Backing list for searchAdapter; stays null until message 2 creates it empty.
     */
    public List<AppInfo> searchResults;

    /**
     * Apps that are currently checked; its size drives the confirm button text and visibility.
     */
    public List<AppInfo> selectedApps = new ArrayList<>();

    /**
     * Main-thread handler; onDestroy sets it to null, which is why loadAppList checks for null
     * before each use.
     */
    public Handler uiHandler = new LoadHandler(Looper.getMainLooper());

    /**
     * Set true when the list is first built, so later loadAppList calls that find data return
     * without rebuilding or clearing the selection.
     */
    public boolean appInfoLoading = false;

    public long startTime;

    public static final int zero;

    static {
        zero = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tamper check: compare a slice of the signature with the expected value,
        // either partially (up to a random index) or completely
        long modulus;
        try {
            // Same slice comparison as elsewhere: a 31-character slice checked against a
            // 31-character expected value, partially on even timestamps and fully on odd ones.
            String signature = AppSignature.getSignature(this).substring(1345, 1376);
            Charset charset = Charsets.UTF_8;
            byte[] actual = signature.getBytes(charset);
            byte[] expected = "9e0698e8bc8e14ac9cce39f58380a30".getBytes(charset);
            long currentTimeMillis = System.currentTimeMillis();
            modulus = 2;
            int index = 0;
            if (currentTimeMillis % modulus == 0L) {
                int limit = AppSignature.random.nextInt(0, actual.length / 2);
                int result;
                while (true) {
                    if (index > limit) {
                        result = 134217728;
                        break;
                    }
                    if (actual[index] != expected[index]) {
                        result = 16;
                        break;
                    }
                    index++;
                }
                // Passes only when the loop ran past the limit with no byte mismatch.
                if ((result ^ 0x8000000) != 0) {
                    AppSignature.fail();
                    throw null;
                }
            } else if (!Arrays.equals(expected, actual)) {
                AppSignature.fail();
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppSignature.fail();
            throw null;
        }
        try {
            // Second check, using IntegrityChecker. It reuses modulus but reads the clock again,
            // so it may take the other branch.
            String signature = IntegrityChecker.getSignature(this).substring(600, 631);
            Charset charset = Charsets.UTF_8;
            byte[] actual = signature.getBytes(charset);
            byte[] expected = "5ada548cb19c1136ceb2496703595d2".getBytes(charset);
            if (System.currentTimeMillis() % modulus == 0L) {
                int half = actual.length / 2;
                int index = 0;
                int limit = IntegrityChecker.random.nextInt(0, half);
                int result;
                while (true) {
                    if (index > limit) {
                        result = 134217728;
                        break;
                    }
                    if (actual[index] != expected[index]) {
                        result = 16;
                        break;
                    }
                    index++;
                }
                if ((result ^ 0x8000000) != 0) {
                    IntegrityChecker.fail();
                    throw null;
                }
            } else if (!Arrays.equals(expected, actual)) {
                IntegrityChecker.fail();
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            IntegrityChecker.fail();
            throw null;
        }

        setContentView(R.layout.activity_multi_lock_app);


        searchTopTips = findViewById(R.id.search_top_tips);
        searchView = findViewById(R.id.search_view);
        searchCloseView = findViewById(R.id.search_close);
        loadingView = findViewById(R.id.loading_view);
        appListView = findViewById(R.id.app_list_view);
        searchListView = findViewById(R.id.search_list_view);
        confirmButton = findViewById(R.id.confirm_button_view);
        noSearchResultLayout = findViewById(R.id.no_search_result_layout);
        searchLayout = findViewById(R.id.search_layout);

        // Posting through the handler runs the runnable after onCreate returns.
        uiHandler.post(new DeferredActionRunnable(this, 1));
    }

    /**
     * Rebuilds the selection from each app's selected flag and skips headers; for example, three
     * checked apps make the button read the lock label followed by "( 3 )".
     */
    public static void refreshSelectedApps(MultiLockAppActivity self) {
        self.selectedApps.clear();
        for (AppInfo info : self.allApps) {
            if (!info.isHeader && info.selected) {
                self.selectedApps.add(info);
            }
        }
        self.updateConfirmButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_close:
                // Clearing the text resets the search field.
                searchView.setText("");
                break;
            case R.id.confirm_button_view:
                String country = Locale.getDefault().getCountry();
                // Sends one analytics event per selected app, tagged with the device's country
                // code.
                for (AppInfo info : selectedApps) {
                    AnalyticsSender.sendGaEventWithParams(MultiLockAppActivity.this, "guide_lock_click", country, info.packageName);
                }

                BackgroundPermissionHelper backgroundPermissionHelper = BackgroundPermissionHelper.getInstance();
                // A null granted means permission has not been determined yet, so it is requested
                // first; the lock timer starts only when granted is true.
                if (backgroundPermissionHelper.granted == null) {
                    backgroundPermissionHelper.requestPermission(this);
                }
                if (backgroundPermissionHelper.granted) {
                    LockServiceController.getInstance().startLockTimer(this);
                }

                LockConfig lockConfig = LockConfig.getInstance(this);
                // Lock state for the selected apps is written on the background executor, not on
                // the UI thread.
                ExecutorHolder.getExecutor().execute(new BatchLockUpdateTask(lockConfig, selectedApps, this, false));
                LockConfig config = LockConfig.getInstance(this);
                // The same timestamp is kept in memory and persisted in shared preferences.
                config.firstSelectLockAppTime = System.currentTimeMillis();
                LockSharedPrefs.getInstance().putLong(this, "firstSelectLockAppTime", config.firstSelectLockAppTime);

                // These activity names are removed from the tracker before HomeActivity is
                // started.
                ActivityTracker tracker = ActivityTracker.getInstance();
                ((List) tracker.activities).remove(InitLockPasswordActivity.class.getName());
                ((List) tracker.activities).remove(WelcomeActivity.class.getName());
                ((List) tracker.activities).remove(MultiLockAppActivity.class.getName());

                startActivity(new Intent(MultiLockAppActivity.this, HomeActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending retries and message 2 so none run after destroy; the null also stops
        // loadAppList from posting again.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
    }

    @Override
    public boolean interceptBackForAds() {
        return false;
    }


    public class LoadHandler extends Handler {
        public LoadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message 1 (re)tries loading. Message 2 builds both grids only if the activity is
            // still alive.
            switch (msg.what) {
                case 1:
                    MultiLockAppActivity.this.loadAppList();
                    break;
                case 2:
                    if (isActivityAlive()) {
                        searchLayout.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                        RecyclerView recyclerView = appListView;
                        // Four-column grid whose span lookup receives this recycler view; the
                        // search grid is set up the same way.
                        SafeGridLayoutManager layoutManager = new SafeGridLayoutManager(MultiLockAppActivity.this, 4);
                        layoutManager.setSpanSizeLookup(new MultiLockSpanSizeLookup(MultiLockAppActivity.this, recyclerView));
                        recyclerView.setLayoutManager(layoutManager);
                        appListAdapter = new MultiLockAdapter(MultiLockAppActivity.this, allApps);
                        appListAdapter.listener = new LockAppActionListener(MultiLockAppActivity.this);
                        appListView.setAdapter(appListAdapter);
                        RecyclerView recyclerView2 = searchListView;
                        SafeGridLayoutManager layoutManager2 = new SafeGridLayoutManager(MultiLockAppActivity.this, 4);
                        layoutManager2.setSpanSizeLookup(new MultiLockSpanSizeLookup(MultiLockAppActivity.this, recyclerView2));
                        searchListView.setLayoutManager(layoutManager2);
                        // Search results start empty and get their own adapter and listener.
                        searchResults = new ArrayList<>();
                        searchAdapter = new MultiLockAdapter(MultiLockAppActivity.this, searchResults);
                        searchAdapter.listener = new LockAppRefreshListener(MultiLockAppActivity.this);
                        searchListView.setAdapter(searchAdapter);
                        searchCloseView.setOnClickListener(MultiLockAppActivity.this);
                        confirmButton.setOnClickListener(MultiLockAppActivity.this);
                        // The button shows the count of apps preselected during loading.
                        updateConfirmButton();
                        searchView.setOnKeyListener(new SearchEnterKeyListener(MultiLockAppActivity.this));
                        searchView.addTextChangedListener(new AppSearchTextWatcher(MultiLockAppActivity.this));
                        AnalyticsSender.sendGaEvent(MultiLockAppActivity.this, "guide_lock_show", "");
                        break;
                    }
                    break;
            }
        }
    }

    public final void loadAppList() {
        // A destroyed or finishing activity does nothing, which also ends the retry loop.
        if (!isActivityAlive()) {
            return;
        }
        LogUtil.logDefault("prepareAppInfo");
        // Pending messages are removed so repeated retries do not stack up.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        List<AppInfo> data = LockConfig.getInstance(this).launchableApps;
        // With no apps cached, the spinner is shown, LockConfig is asked to load, and message 1
        // retries in 2000 ms until the list is non-empty.
        if (data == null || data.isEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
            LockConfig.getInstance(this).loadAppList(getApplicationContext());
            if (uiHandler != null) {
                uiHandler.sendEmptyMessageDelayed(1, 2000L);
                return;
            }
            return;
        }
        if (appInfoLoading) {
            return;
        }
        appInfoLoading = true;
        selectedApps.clear();

        this.allApps.clear();
        // A header is inserted whenever the category differs from the previous app's, so a
        // category that appears in two separate runs gets two headers. For example, Hot, Hot,
        // Social becomes header, Hot, Hot, header, Social.
        AppInfo.AppCategory cat = null;
        int hotLimit = 5;
        int cnt = 0;
        for (AppInfo app : data) {
            // Insert a header item whenever the category changes
            if (cat == null || !cat.equals(app.category)) {
                cat = app.category;
                AppInfo header = new AppInfo();
                header.category = cat;
                header.isHeader = true;
                this.allApps.add(header);
            }
            // cnt counts app entries only, not headers, so only Hot apps among the first five
            // entries are preselected. For example, three Hot apps followed by two others gives
            // three preselected apps.
            if (cnt < hotLimit && app.category == AppInfo.AppCategory.Hot) {
                app.selected = true;
                selectedApps.add(app);
            }

            this.allApps.add(app);
            cnt++;
        }
        updateConfirmButton();
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(2);
        }
    }

    public final void updateConfirmButton() {
        // A null list counts as zero.
        int selectSize = selectedApps != null ? selectedApps.size() : zero;
        confirmButton.setText(String.format("%s ( %d )", getString(R.string.xlock_lock), selectSize));
        // The button is hidden while nothing is selected.
        confirmButton.setVisibility(selectSize <= zero ? View.GONE : View.VISIBLE);
    }
}
