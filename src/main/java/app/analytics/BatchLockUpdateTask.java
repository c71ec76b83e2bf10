/*
 * Locks a group of apps in one pass. It marks every app as locked, appends the apps to the shared
 * LockConfig list, and persists them through AppDatabase.updateLocks. If requested, it then posts
 * a NoOpTokenA event on the default EventBus so that subscribers can react.
 */
package app.analytics;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;
import def.model.AppInfo;
import def.database.AppDatabase;
import def.model2.NoOpTokenA;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BatchLockUpdateTask implements Runnable {
    public final Context context;
    public final List<AppInfo> apps;
    public final boolean postEvent;
    public final LockConfig config;

    public BatchLockUpdateTask(LockConfig config, List<AppInfo> apps, Context context, boolean postEvent) {
        this.config = config;
        this.apps = apps;
        this.context = context;
        this.postEvent = postEvent;
    }

    @Override
    public void run() {
        Iterator<AppInfo> iterator = this.apps.iterator();

        while(iterator.hasNext()) {
            // The flags are set before persisting, so updateLocks sees every app as locked.
            iterator.next().locked = true;
        }

        LockConfig lockConfig = this.config;
        List<AppInfo> appList = this.apps;
        if(lockConfig.lockedApps == null) {
            lockConfig.lockedApps = new ArrayList<>();
        }

        if(appList != null) {
            // addAll does not check for duplicates, so an app that is already in the list is added
            // again.
            lockConfig.lockedApps.addAll(appList);
        }
        //保存到数据库
        AppDatabase.getInstance().updateLocks(this.context, this.apps);
        if(this.postEvent) {
            EventBus.getDefault().post(new NoOpTokenA());
        }

    }
}
