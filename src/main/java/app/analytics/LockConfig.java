/*
 * Holds the app lock's settings and app lists as one process-wide object reached through
 * getInstance. The constructor copies stored preferences into fields, and the setters write a
 * field and its preference together. loadAppList works on a background executor: it refreshes the
 * five category lists from cached preferences and the app_category asset, and scans launcher and
 * main activities into launchableApps and allLaunchableApps. After a complete scan it deletes
 * database rows of locked apps that are gone and marks the remaining ones locked, then posts a
 * NoOpTokenB event on EventBus so listeners can read the new lists.
 */
package app.analytics;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import android.text.format.DateUtils;
import def.database.AppDatabase;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.greenrobot.eventbus.EventBus;
import def.model.AppInfo;
import def.model.SecurityQuestion;
import app.permission.BackgroundPermissionHelper;
import def.model2.NoOpTokenB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class LockConfig {
    /**
     * The single instance made by getInstance; loadAppList writes its results to this instance.
     */
    public static LockConfig sInstance;
    /**
     * 最常使用 的应用
     */
    public List<String> hotList = new ArrayList<String>();
    /**
     * 社交 类应用
     */
    public List<String> socialList = new ArrayList<String>();
    /**
     * 支付 类应用
     */
    public List<String> paymentList = new ArrayList<String>();
    /**
     * 媒体工具 类应用
     */
    public List<String> playerList = new ArrayList<String>();
    /**
     * 游戏 类应用
     */
    public List<String> gamesList = new ArrayList<String>();

    /**
     * Locked apps from the database after loadAppList's cleanup; null until a load finishes.
     */
    public List<AppInfo> lockedApps;

    /**
     * Launcher apps from the last load, with hot apps first; an empty list if the launcher query
     * failed.
     */
    public List<AppInfo> launchableApps;
    /**
     * Apps with any MAIN activity, not only launcher ones, from the last load.
     */
    public List<AppInfo> allLaunchableApps;
    /**
     * 所有可以锁 的应用
     */
    public List<AppInfo> lockableApps = new ArrayList<>();
    /**
     * Replaced as a whole by CompatPropsLoader; resolveCompatName looks names up here.
     */
    public Map<String, String> compatNames = new HashMap<>();
    /**
     * 应用在排序时用
     */
    public final Map<String, Integer> categoryIndex = new HashMap<>();
    /**
     * Kept only in memory by incrementCount; nothing here persists it.
     */
    public int accessCount;
    /**
     * Time of the last category refresh in milliseconds. It stays 0 until then, which
     * DateUtils.isToday treats as not today, so the first load always refreshes.
     */
    public long lastRefreshTime;
    public UsageStatsManager usageStatsManager;
    public boolean isNewUser;
    public int homePageShowCounts;
    public boolean hasPassword;
    public boolean isNewUserModelDone;
    public boolean lockEnabled;
    public boolean hideUnlockPath;
    public boolean lockServiceStarted;
    public int lockMode;
    public int passwordType;
    public boolean fingerprintEnabled;
    public boolean lockNewAppEnabled;
    public boolean inputVibrationEnabled;
    public boolean applyMorePermission;
    public int firstInstallVersion;
    public int unlockAppCounts;
    public int rateUsCounts;
    public int askLikeCounts;
    /**
     * Set while loadAppList's task runs. It is volatile because the executor thread clears it and
     * callers on other threads read it.
     */
    public volatile boolean loadingAppList;
    public String lockPattern;
    public String pinCode;
    public boolean randomKeyboard;
    public boolean noFingerprintTipShown;
    public boolean showedSecurityQuestionTip;
    public boolean debugMode;
    public boolean debugNotSupportFingerprint;
    public boolean debugFeedbackRate;
    public int languageIndex;
    public String fakeIconLabel;
    public boolean setIntruder;
    public boolean newIntruder;
    public String askIntruderDetail;
    public long askIntruderTime;
    public int askIntruderCount;
    public boolean intruderEnabled;
    public int intruderChance;
    public boolean disableIconLogoThirdLock;//去除锁的图标水印
    public long firstLockTime; // 首次创建app 锁的时间
    public String currentTheme;
    public long firstSelectLockAppTime; //首次选锁app的时间
    public boolean showLockUninstallDialog;
    public boolean unlockConfirmClickOk;
    public boolean unlockConfirmShowGuide;
    public boolean thirdLockEnableAd;
    public int thirdLockAdValue;
    public static Map<String, Long> lastUpdateTimes = new HashMap<>();
    public long lastUnlockTime;
    public boolean fingerprintHidden;
    public Boolean cachedFlag;
    public boolean stateFlag;
    public List<String> competeProducts;
    public boolean passwordResetDone;
    /** This device model is on the lock_config asset's disable_fingerprint list (LockConfigLoader). */
    public boolean disableFingerprint;
    public boolean settingFlag;
    /** A bottom-sheet dialog of the app is open. */
    public boolean dialogShowing;
    /** The lock service was found stopped after it had been started. */
    public boolean serviceKilled;
    public List<String> lockActivities;
    /** Installed apps waiting in the "lock this new app?" prompt; cleared when it closes. */
    public List<AppInfo> newApps = new ArrayList<>();

    /**
     * Copies stored preferences into fields, each with the default used when nothing is stored,
     * for example lockEnabled true, intruderChance 3, languageIndex -1 and currentTheme "0". A
     * null context returns before any read, so every field keeps its Java default, such as
     * lockEnabled false and usageStatsManager null.
     */
    public LockConfig(Context context) {
        if (context == null) {
            return;
        }
        this.usageStatsManager = (UsageStatsManager) context.getSystemService("usagestats");
        this.isNewUser = PreferenceHelper.getInstance().getBoolean2(context, "is_new_user", true);
        this.homePageShowCounts = PreferenceHelper.getInstance().getInt2(context, "home_page_show_counts", 0);
        this.hasPassword = PreferenceHelper.getInstance().getBoolean2(context, "has_set_pwd", false);
        this.isNewUserModelDone = PreferenceHelper.getInstance().getBoolean2(context, "is_new_user_model_done", false);
        this.lockEnabled = PreferenceHelper.getInstance().getBoolean2(context, "lock_enable", true);
        this.lockServiceStarted = PreferenceHelper.getInstance().getBoolean2(context, "lock_service_has_start", false);
        this.hideUnlockPath = PreferenceHelper.getInstance().getBoolean2(context, "hide_unlock_path", false);
        this.lockMode = PreferenceHelper.getInstance().getInt2(context, "lock_mode", 0);
        this.passwordType = PreferenceHelper.getInstance().getInt2(context, "password_type", 0);
        this.fingerprintEnabled = PreferenceHelper.getInstance().getBoolean2(context, "enable_fingerprint", false);
        this.lockNewAppEnabled = PreferenceHelper.getInstance().getBoolean2(context, "enable_lock_new_app", true);
        this.inputVibrationEnabled = PreferenceHelper.getInstance().getBoolean2(context, "enable_input_vibration", true);
        PreferenceHelper.getInstance().getBoolean2(context, "enable_hide_from_gallery", true);
        this.askLikeCounts = PreferenceHelper.getInstance().getInt2(context, "show_ask_like_counts", 0);
        this.rateUsCounts = PreferenceHelper.getInstance().getInt2(context, "show_rate_us_counts", 0);
        this.debugMode = PreferenceHelper.getInstance().getBoolean2(context, "is_debug_model", false);
        this.languageIndex = PreferenceHelper.getInstance().getInt2(context, "language_index", -1);
        // applyMorePermission is derived rather than stored: any saved request time above 0 makes
        // it true.
        if (PreferenceHelper.getInstance().getLongWithDefault(context, "apply_more_permission_time", 0) > 0) {
            this.applyMorePermission = true;
        } else {
            this.applyMorePermission = false;
        }
        PreferenceHelper.getInstance().getLong2(context, "install_app_time");
        this.firstInstallVersion = PreferenceHelper.getInstance().getInt2(context, "first_install_vc", 0);
        this.unlockAppCounts = PreferenceHelper.getInstance().getInt2(context, "unlock_app_counts", 0);
        this.lockPattern = PreferenceHelper.getInstance().getString2(context, "lock_pattern");
        this.pinCode = PreferenceHelper.getInstance().getString2(context, "pin_code");
        this.randomKeyboard = PreferenceHelper.getInstance().getBoolean2(context, "random_keyboard", false);
        this.noFingerprintTipShown = PreferenceHelper.getInstance().getBoolean2(context, "is_showed_no_fingerprint_tip", false);
        PreferenceHelper.getInstance().getBoolean2(context, "has_new_setting_feature", false);
        this.debugNotSupportFingerprint = PreferenceHelper.getInstance().getBoolean2(context, "debug_not_support_fingerprint", false);
        this.debugFeedbackRate = PreferenceHelper.getInstance().getBoolean2(context, "debug_feedback_rate", false);
        this.showedSecurityQuestionTip = PreferenceHelper.getInstance().getBoolean2(context, "has_show_security_question_tip", false);
        this.fakeIconLabel = PreferenceHelper.getInstance().getStringWithDefault(context, "fake_icon_label", "");
        this.setIntruder = PreferenceHelper.getInstance().getBoolean2(context, "seted_intruder", false);
        this.newIntruder = PreferenceHelper.getInstance().getBoolean2(context, "is_new_intruder", false);
        this.askIntruderDetail = PreferenceHelper.getInstance().getStringWithDefault(context, "ask_intruder_detail", "");
        this.askIntruderTime = PreferenceHelper.getInstance().getLongWithDefault(context, "ask_intruder_time", 0);
        this.askIntruderCount = PreferenceHelper.getInstance().getInt2(context, "ask_intruder_count", 0);
        this.intruderEnabled = PreferenceHelper.getInstance().getBoolean2(context, "enable_intruder", false);
        PreferenceHelper.getInstance().getBoolean2(context, "has_intruded", false);
        this.intruderChance = PreferenceHelper.getInstance().getInt2(context, "intruder_chance", 3);
        PreferenceHelper.getInstance().getLongWithDefault(context, "last_check_permission_time", 0);
        disableIconLogoThirdLock = PreferenceHelper.getInstance().getBoolean2(context, "disable_icon_logo_third_lock", false);
        firstLockTime = PreferenceHelper.getInstance().getLongWithDefault(context, "first_lock_time", 0);
        currentTheme = PreferenceHelper.getInstance().getStringWithDefault(context, "current_theme", "0");
        firstSelectLockAppTime = PreferenceHelper.getInstance().getLongWithDefault(context, "firstSelectLockAppTime", 0);
        showLockUninstallDialog = PreferenceHelper.getInstance().getBoolean2(context, "show_lock_uninstall_protect_dialog", false);
        unlockConfirmClickOk = PreferenceHelper.getInstance().getBoolean2(context, "unlock_confirm_click_ok", false);
        unlockConfirmShowGuide = PreferenceHelper.getInstance().getBoolean2(context, "unlock_confirm_show_guide", false);
        thirdLockEnableAd = PreferenceHelper.getInstance().getBoolean2(context, "third_lock_enable_ad_81", false);
        thirdLockAdValue = PreferenceHelper.getInstance().getInt2(context, "third_lock_ad_81_value", -1);
    }

    /**
     * The first call fixes the instance. It is built from the application context, so the
     * long-lived object keeps no reference to an activity or service passed in. The method is
     * synchronized, so concurrent first calls create only one instance.
     */
    public synchronized static LockConfig getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LockConfig(context.getApplicationContext());
        }
        return sInstance;
    }

    public void incrementCount() {
        accessCount++;
    }

    /**
     * Builds the package-to-rank map from hotList positions on first use; for example, hotList [a,
     * b, c] gives a to 0, b to 1 and c to 2. It fills only while the map is empty, so once filled
     * it keeps the ranks of the hotList it was built from, even if loadAppList later replaces
     * hotList.
     */
    public final Map<String, Integer> getCategoryIndex() {
        if (categoryIndex.size() == 0) {
            for (int i = 0; i < hotList.size(); i++) {
                categoryIndex.put(hotList.get(i), i);
            }
        }
        return categoryIndex;
    }

    /**
     * Reads every lock_app_info row with is_locked = 1, ordered by app name; concurrent calls on
     * this object run one after another.
     */
    public synchronized List<AppInfo> queryLockedApps(Context context) {
        return AppDatabase.getInstance().queryApps(context, "select * from lock_app_info where is_locked = 1 order by app_name asc", true);
    }

    /**
     * The second argument is looked up first, then the package name. If neither is a key, or the
     * map is null, the package name comes back unchanged. Example: with compatNames {p: q},
     * resolveCompatName(p, x) returns q and resolveCompatName(r, x) returns r.
     */
    public String resolveCompatName(String packageName, String def) {
        if (compatNames != null && compatNames.containsKey(def)) {
            return compatNames.get(def);
        } else if (compatNames != null && compatNames.containsKey(packageName)) {
            return compatNames.get(packageName);
        } else {
            return packageName;
        }
    }

    /**
     * Parses the JSON saved under set_security_question and checks the three questions in the
     * order listed; the first whose key is present is returned with its answer filled in. The
     * answer is written onto the object the SecurityQuestion constant refers to, so later readers
     * of that constant see it. No saved text, no matching key or unparsable JSON each give null.
     */
    public SecurityQuestion getSecurityQuestion(Context context) {
        String json = PreferenceHelper.getInstance().getString2(context, "set_security_question");
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(json);
                ArrayList<SecurityQuestion> questions = new ArrayList<>();
                questions.add(SecurityQuestion.FAVORITE_COLOR);
                questions.add(SecurityQuestion.PAT_NAME);
                questions.add(SecurityQuestion.LUCKY_NUMBER);
                Iterator<SecurityQuestion> iterator = questions.iterator();

                while (iterator.hasNext()) {
                    SecurityQuestion question = iterator.next();
                    if (jsonObject.has(question.key)) {
                        String answer = jsonObject.optString(question.key);
                        question.answer = answer;
                        return question;
                    }
                }

                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Starts at most one background load at a time; results arrive through the fields and the
     * posted event, not through a return value.
     */
    public void loadAppList(final Context context) {
        if (this.loadingAppList) {
            return;
        }
        this.loadingAppList = true;
        Runnable r1 = new Runnable() {
            public void run() {
                System.currentTimeMillis();
                final LockConfig config = LockConfig.this;

                try {
                    // A refresh runs when the last refresh was not today or all five category
                    // lists are empty. Example: a refresh yesterday brings a new one today even
                    // with filled lists. lastRefreshTime is set before the work, so a failure
                    // later in this block still counts as today's refresh, unless all the lists
                    // stay empty.
                    if (!DateUtils.isToday(LockConfig.this.lastRefreshTime) ||
                            config.hotList.isEmpty() && config.socialList.isEmpty() && config.paymentList.isEmpty() &&
                                    config.playerList.isEmpty() && config.gamesList.isEmpty()) {
                        config.lastRefreshTime = System.currentTimeMillis();
                        // Each cached comma-separated list, under keys hot, social, payment,
                        // player and games, is split once and kept in a static LockPrefs field, so
                        // later refreshes reuse the first split instead of reading the preference
                        // again.
                        if (LockPrefs.lockedAppList == null) {
                            LockPrefs.lockedAppList = AppUtils.splitToList(LockPrefs.getCachedString(context, "hot", ""), ",");
                        }
                        final List<String> hotList = LockPrefs.lockedAppList;
                        if (LockPrefs.trustedDeviceList == null) {
                            LockPrefs.trustedDeviceList = AppUtils.splitToList(LockPrefs.getCachedString(context, "social", ""), ",");
                        }
                        final List<String> socialList = LockPrefs.trustedDeviceList;
                        if (LockPrefs.hiddenAppList == null) {
                            LockPrefs.hiddenAppList = AppUtils.splitToList(LockPrefs.getCachedString(context, "payment", ""), ",");
                        }

                        final List<String> paymentList = LockPrefs.hiddenAppList;
                        if (LockPrefs.screenLockList == null) {
                            LockPrefs.screenLockList = AppUtils.splitToList(LockPrefs.getCachedString(context, "player", ""), ",");
                        }

                        final List<String> playerList = LockPrefs.screenLockList;
                        if (LockPrefs.widgetList == null) {
                            LockPrefs.widgetList = AppUtils.splitToList(LockPrefs.getCachedString(context, "games", ""), ",");
                        }

                        final List<String> gamesList = LockPrefs.widgetList;
                        // A parse failure here jumps to the catch below and leaves all five
                        // category lists as they were.
                        String source = def.assets.AssetUtils.readJsonFromAssets(context.getAssets(), "app_category");
                        JSONObject object = new JSONObject(source);
                        Locale locale = LocaleHelper.getSelectedLocale(context);
                        boolean isHindi = false;
                        // The _in keys are chosen when the country code is IN or the language
                        // starts with hi. For example, en_IN and hi both select hot_in and
                        // social_in, while en_US selects hot and social. The other three lists
                        // have one key only.
                        if (locale != null) {
                            String country = locale.getCountry();
                            String language = locale.getLanguage();
                            if (!TextUtils.isEmpty(country) && country.equalsIgnoreCase("IN")) {
                                isHindi = true;
                            } else if (!TextUtils.isEmpty(language)) {
                                isHindi = language.toLowerCase().startsWith("hi");
                            }
                        }

                        String hotKey = isHindi ? "hot_in" : "hot";
                        String socialKey = isHindi ? "social_in" : "social";
                        String paymentKey = "payment";
                        String playerKey = "player";
                        String gamesKey = "games";
                        // 最常使用的应用列表
                        config.hotList = AppUtils.getStringList(object, hotList, hotKey);
                        // 社交列 表
                        config.socialList = AppUtils.getStringList(object, socialList, socialKey);
                        // 支付列 表
                        config.paymentList = AppUtils.getStringList(object, paymentList, paymentKey);
                        // 音乐媒体列 表
                        config.playerList = AppUtils.getStringList(object, playerList, playerKey);
                        // 游戏列 表
                        config.gamesList = AppUtils.getStringList(object, gamesList, gamesKey);
                        // Builds the rank map if it is still empty, so AppSortComparator can order
                        // the hot apps below.
                        config.getCategoryIndex();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 带桌面入口的应用
                final List<AppInfo> filterApps = new ArrayList<>();
                // Collects hot-list apps apart from the rest, so they can be sorted by rank and
                // put in front.
                ArrayList<AppInfo> hotList = new ArrayList<>();
                // Becomes true only if the launcher query returned entries and the whole loop and
                // both sorts finished. The cleanup at the end checks it before deleting any row.
                boolean scanComplete = false;

                try {
                    List<ResolveInfo> apps;
                    try {
                        Intent mainIntent = new Intent("android.intent.action.MAIN", null);
                        mainIntent.addCategory("android.intent.category.LAUNCHER");
                        apps = context.getPackageManager().queryIntentActivities(mainIntent, 0);
                    } catch (Exception e) {
                        apps = null;
                        e.printStackTrace();
                    }

                    // A failed or empty launcher query leaves filterApps empty. The cleanup below
                    // then keeps every locked app as it is.
                    if (apps != null && !apps.isEmpty()) {
                        // All saved rows, so a known package reuses its stored name and system
                        // flag instead of asking the package manager.
                        List<AppInfo> fromDB = AppDatabase.getInstance().queryApps(context, "select * from lock_app_info", false);
                        List<AppInfo> newList = new ArrayList<>();

                        for (ResolveInfo info : apps) {
                            String packageName = info.activityInfo.packageName;
                            // Entries with no package name and this app's own package are never
                            // listed.
                            if (TextUtils.isEmpty(packageName) || TextUtils.equals(packageName, context.getPackageName())) {
                                continue;
                            }

                            // One fixed package name is left out of both scans.
                            if (!TextUtils.equals(packageName, "com.samsung.knox.securefolder")) {
                                AppInfo item = new AppInfo(packageName);
                                // A package with several launcher activities is added once; the
                                // check covers both lists because hot apps are kept apart.
                                if (!filterApps.contains(item) && !hotList.contains(item)) {
                                    int idx = fromDB.indexOf(item);
                                    String name;
                                    if (idx != -1 && !TextUtils.isEmpty(fromDB.get(idx).getAppName())) {
                                        name = fromDB.get(idx).getAppName();
                                        item.appName = name;
                                        item.systemApp = fromDB.get(idx).systemApp;
                                    } else {
                                        // An app with no stored name takes its label from the
                                        // package manager, and an empty label drops the app from
                                        // the list.
                                        name = (String) context.getPackageManager().getApplicationLabel(info.activityInfo.applicationInfo);
                                        if (TextUtils.isEmpty(name)) {
                                            continue;
                                        }

                                        item.appName = name;
                                        android.content.pm.ApplicationInfo appInfo = null;
                                        // If the package cannot be found this call throws, and the
                                        // outer catch ends the whole scan. scanComplete then stays
                                        // false, which keeps every locked row in the cleanup.
                                        appInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
                                        item.systemApp = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                                        // Only apps named here go to newList, so the database
                                        // gains rows only for packages it had no name for.
                                        newList.add(item);
                                    }

                                    // Categories are applied in the order General, Games, Player,
                                    // Payment, System, Social, Hot. Each match adds to the set and
                                    // overwrites category, so the last match wins. Example:
                                    // starting with no categories, a system app on the social list
                                    // ends with category Social and the set General, System,
                                    // Social.
                                    if (item.getCategories().isEmpty()) {
                                        item.addCategory(AppInfo.AppCategory.General);
                                        item.category = AppInfo.AppCategory.General;
                                    }

                                    if (config.gamesList.contains(item.packageName)) {
                                        item.addCategory(AppInfo.AppCategory.Games);
                                        item.category = AppInfo.AppCategory.Games;
                                    }

                                    if (config.playerList.contains(item.packageName)) {
                                        item.addCategory(AppInfo.AppCategory.Player);
                                        item.category = AppInfo.AppCategory.Player;
                                    }

                                    if (config.paymentList.contains(item.packageName)) {
                                        item.addCategory(AppInfo.AppCategory.Payment);
                                        item.category = AppInfo.AppCategory.Payment;
                                    }

                                    if (item.systemApp) {
                                        item.addCategory(AppInfo.AppCategory.System);
                                        item.category = AppInfo.AppCategory.System;
                                    }

                                    if (config.socialList.contains(item.packageName)) {
                                        item.addCategory(AppInfo.AppCategory.Social);
                                        item.category = AppInfo.AppCategory.Social;
                                    }

                                    // Hot apps go only to the local hot list; every other app goes
                                    // to filterApps.
                                    if (config.hotList.contains(item.packageName)) {
                                        item.addCategory(AppInfo.AppCategory.Hot);
                                        item.category = AppInfo.AppCategory.Hot;
                                        hotList.add(item);
                                    } else {
                                        filterApps.add(item);
                                    }
                                }
                            }
                        }

                        if (!newList.isEmpty()) {
                            AppDatabase.getInstance().saveApps(context, newList);
                        }

                        // The other apps are sorted by AppInfo's natural order, and hot apps by
                        // AppSortComparator, which uses the hot-list rank. The hot apps are then
                        // inserted at index 0, so the result is the ranked hot apps followed by
                        // the rest.
                        Collections.sort(filterApps);
                        Collections.sort(hotList, new AppSortComparator(LockConfig.this));
                        filterApps.addAll(0, hotList);
                        scanComplete = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Published on the getInstance object even when the scan failed; in that case it
                // is the empty list.
                LockConfig.getInstance(context).launchableApps = filterApps;

                // 所有带主入口的应用
                List<ResolveInfo> resolveInfos = null;
                List<AppInfo> fullList = new ArrayList<>();

                try {
                    try {
                        Intent mainIntent = new Intent("android.intent.action.MAIN", null);
                        // Unlike the first query, this one has no launcher category and uses
                        // MATCH_ALL, so it also finds apps whose main activity has no home-screen
                        // entry.
                        resolveInfos = context.getPackageManager().queryIntentActivities(mainIntent, PackageManager.MATCH_ALL);
                    } catch (Exception e) {
                        resolveInfos = null;
                        e.printStackTrace();
                    }
                    if (resolveInfos != null && !resolveInfos.isEmpty()) {
                        Iterator<ResolveInfo> iterator = resolveInfos.iterator();
                        while (iterator.hasNext()) {
                            ResolveInfo resolveInfo = iterator.next();
                            String pkg = resolveInfo.activityInfo.packageName;
                            if (!TextUtils.isEmpty(pkg)) {
                                if (!TextUtils.equals(pkg, context.getPackageName())) {
                                    if (!TextUtils.equals(pkg, "com.samsung.knox.securefolder")) {
                                        AppInfo app = new AppInfo(pkg);
                                        if (!fullList.contains(app)) {
                                            // The saved rows are read again for every package not
                                            // yet in fullList.
                                            List<AppInfo> fromDB = AppDatabase.getInstance().queryApps(context, "select * from lock_app_info", false);
                                            int index = fromDB.indexOf(app);
                                            // Here an empty label is kept rather than skipped,
                                            // nothing is saved to the database, and no Hot
                                            // category is set.
                                            if (index == -1 || TextUtils.isEmpty(fromDB.get(index).getAppName())) {
                                                app.appName = (String) context.getPackageManager().getApplicationLabel(resolveInfo.activityInfo.applicationInfo);
                                                ApplicationInfo applicationInfo = null;
                                                applicationInfo = context.getPackageManager().getApplicationInfo(pkg, PackageManager.MATCH_UNINSTALLED_PACKAGES);
                                                app.systemApp = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                                            } else {
                                                app.appName = fromDB.get(index).getAppName();
                                                app.systemApp = fromDB.get(index).systemApp;
                                            }
                                            if (app.getCategories().isEmpty()) {
                                                app.addCategory(AppInfo.AppCategory.General);
                                                app.category = AppInfo.AppCategory.General;
                                            }
                                            if (config.gamesList.contains(app.packageName)) {
                                                app.addCategory(AppInfo.AppCategory.Games);
                                                app.category = AppInfo.AppCategory.Games;
                                            }
                                            if (config.playerList.contains(app.packageName)) {
                                                app.addCategory(AppInfo.AppCategory.Player);
                                                app.category = AppInfo.AppCategory.Player;
                                            }
                                            if (config.paymentList.contains(app.packageName)) {
                                                app.addCategory(AppInfo.AppCategory.Payment);
                                                app.category = AppInfo.AppCategory.Payment;
                                            }
                                            if (app.systemApp) {
                                                app.addCategory(AppInfo.AppCategory.System);
                                                app.category = AppInfo.AppCategory.System;
                                            }
                                            if (config.socialList.contains(app.packageName)) {
                                                app.addCategory(AppInfo.AppCategory.Social);
                                                app.category = AppInfo.AppCategory.Social;
                                            }
                                            fullList.add(app);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // Also set on failure, as the list built up to that point.
                LockConfig.getInstance(context).allLaunchableApps = fullList;

                // 清理已不存在的加锁应用，并标记已加锁的应用
                List<AppInfo> list = new ArrayList<>();
                // After a complete scan, locked rows whose package is no longer among the
                // launchable apps are deleted from the database; otherwise they are kept. The
                // remaining rows mark the matching entries in filterApps as locked.
                List<AppInfo> originList = queryLockedApps(context);
                // Example: a locked row for an uninstalled package is deleted after a complete
                // scan but kept if the scan failed. A package skipped for an empty label is also
                // absent from filterApps, so its locked row is deleted too.
                for (AppInfo app : originList) {
                    if (filterApps.contains(app) || !scanComplete) {
                        list.add(app);
                    } else {
                        AppDatabase.getInstance().deleteApp(context, app.packageName);
                    }
                }
                // Hot apps were merged into filterApps, so they are marked too; matching uses
                // AppInfo equality.
                for (AppInfo app : filterApps) {
                    if (list.contains(app)) {
                        app.locked = true;
                    }
                }
                LockConfig.getInstance(context).lockedApps = list;
                // The flag is cleared before the event, so a listener that starts a new load in
                // response is not turned away.
                loadingAppList = false;
                EventBus.getDefault().post(new NoOpTokenB());
            }
        };
        // Runs on the shared executor from ExecutorHolder, so loadAppList returns before any list
        // changes.
        ExecutorHolder.getExecutor().execute(r1);
    }

    /**
     * True only when an intruder detail is stored and more than 86400000 ms (24 hours) have passed
     * since askIntruderTime. Example: a stored detail with askIntruderTime 0 gives true, and an
     * empty detail always gives false.
     */
    public boolean shouldAskIntruder() {
        if (!(!TextUtils.isEmpty(askIntruderDetail) && System.currentTimeMillis() - askIntruderTime > 86400000)) {
            return false;
        }
        return true;
    }

    /**
     * False when the singleton's firstInstallVersion is 0. Otherwise it is true unless the home
     * page has shown at least twice and the background permission is granted. Example: with a
     * nonzero version, homePageShowCounts 1 gives true.
     */
    public boolean shouldShowLikeDialog(Context context) {
        if (LockConfig.getInstance(context).firstInstallVersion == 0) {
            return false;
        }
        return !(homePageShowCounts >= 2 && BackgroundPermissionHelper.getInstance().isGranted(context));
    }

    /**
     * Same test as isPatternLock and isPasswordMode: passwordType 0.
     */
    public boolean isNoPassword() {
        return passwordType == 0;
    }

    /**
     * shouldAskIntruder reads this field, and the preference keeps it across restarts.
     */
    public void setAskIntruderDetail(Context context, String content) {
        askIntruderDetail = content;
        PreferenceHelper.getInstance().putString(context, "ask_intruder_detail", content);
    }

    /**
     * The preference is written only on a change, while the field is set in every case.
     */
    public void setFingerprintEnabled(Context context, boolean value) {
        if (fingerprintEnabled != value) {
            PreferenceHelper.getInstance().putBoolean(context, "enable_fingerprint", value);
        }
        fingerprintEnabled = value;
    }

    /**
     * As with fingerprint, the preference is written only when the mode changes.
     */
    public void setLockMode(Context context, int mode) {
        if (lockMode != mode) {
            PreferenceHelper.getInstance().putInt(context, "lock_mode", mode, false);
        }
        this.lockMode = mode;
    }

    /**
     * Compares and writes newIntruder and its is_new_intruder preference, not the setIntruder
     * field; an equal value writes nothing.
     */
    public void setSetIntruder(Context context, boolean setIntruder) {
        if (newIntruder != setIntruder) {
            newIntruder = setIntruder;
            PreferenceHelper.getInstance().putBoolean(context, "is_new_intruder", newIntruder);
        }
    }

    /**
     * Writes the preference on every call, whether the value changed or not.
     */
    public void setPasswordType(Context context, int passwordType) {
        this.passwordType = passwordType;
        PreferenceHelper.getInstance().putInt(context, "password_type", this.passwordType, false);
    }

    /** The new-intruder alert of the home screen shows while this is set. */
    public void setShowIntruderAlert(Context context, boolean show) {
        newIntruder = show;
        PreferenceHelper.getInstance().putBoolean(context, "is_new_intruder", show);
    }

    /**
     * Field and preference are set together, so the tip state survives a restart.
     */
    public void setNoFingerprintTipShown(Context context, boolean isShown) {
        noFingerprintTipShown = isShown;
        PreferenceHelper.getInstance().putBoolean(context, "is_showed_no_fingerprint_tip", noFingerprintTipShown);
    }

    public void setSecurityQuestionTipShown(Context context, boolean isShown) {
        showedSecurityQuestionTip = isShown;
        PreferenceHelper.getInstance().putBoolean(context, "has_show_security_question_tip", showedSecurityQuestionTip);
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered with it inside this process
     * get it.
     */
    public void sendSkipSettingsBroadcast(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("selravex.applockfinger.fingerprintapplock.skip_settings"));
    }

    /** Lock type 0 is the pattern, 1 the PIN: the password type. */
    public void setLockType(Context context, int type) {
        setPasswordType(context, type);
    }

    public boolean isPatternLock() {
        return passwordType == 0;
    }

    /** The app calls the pattern its "password" (type 0) and the PIN its PIN. */
    public boolean isPasswordMode() {
        return passwordType == 0;
    }
}
