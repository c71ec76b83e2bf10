/*
 * A shared object whose two fields, data and extra, hold different things depending on which
 * constructor built it. The int constructor in any mode but 1 keeps a synchronized list of
 * activity references plus the lock flow's class names. Mode 1 keeps a map. The other constructors
 * keep a name with a Bundle, a values provider, or a value with the creating thread.
 * finishActivities works on the list form, finishing each live activity and emptying the list,
 * while getEntries copies the map form once into an unmodifiable snapshot that later calls return.
 */
package app.lock.support;

import android.app.Activity;
import android.os.Bundle;

import applock.lockapps.fingerprint.password.locker.activity.InitLockPasswordActivity;
import applock.lockapps.fingerprint.password.locker.activity.LockAppActivity;
import applock.lockapps.fingerprint.password.locker.activity.MultiLockAppActivity;
import applock.lockapps.fingerprint.password.locker.activity.WelcomeActivity;
import applock.lockapps.fingerprint.password.locker.base.LockApplication;

import com.google.android.gms.measurement.internal.ZZKOIMC;

import app.analytics.LockConfig;
import app.application.AppApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ActivityTracker {

    public static ActivityTracker instance;

    public Object data;


    public Object extra;

    /** Tracking mode: the open activities (extra) and the names of the lock flow screens (data). */
    public List activities;
    public List activityRefs;
    public List excludedClassNames;


    /**
     * Lazily builds the shared tracker in mode 0, so the activity list and excluded names are set
     * up; synchronized so concurrent first calls create a single instance.
     */
    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker(0);
        }
        return instance;
    }


    /**
     * The first two assignments are overwritten at once: the tracker ends with data holding the
     * given name and extra a new empty Bundle.
     */
    public ActivityTracker(String name) {
        data = "";
        extra = null;
        data = name;
        extra = new Bundle();
    }




    public ActivityTracker(ZZKOIMC valuesProvider) {
        extra = valuesProvider;
    }

    public ActivityTracker(Object mode) {
        data = mode;
        // Records the thread that built the tracker alongside the given value.
        extra = Thread.currentThread();
    }



    // Mode 1 only holds a map; any other mode tracks activities and the lock flow's activity names.
    public ActivityTracker(int mode) {
        // LockAppActivity is always listed; the three onboarding screens are added only while
        // new-user setup is unfinished, and that flag is read once here, so a tracker built before
        // setup ends keeps them listed.
        if (mode != 1) {
            data = new ArrayList();

            extra = Collections.synchronizedList(new ArrayList());
            List names = (List) data;
            names.add(LockAppActivity.class.getName());
            if (!LockConfig.getInstance(LockApplication.appContext).isNewUserModelDone) {
                names.add(InitLockPasswordActivity.class.getName());
                names.add(WelcomeActivity.class.getName());
                names.add(MultiLockAppActivity.class.getName());
            }
            // Both fields alias the same synchronized list held in extra, so references added
            // through either one are what finishActivities later walks.
            activities = activityRefs = (List) extra;
            excludedClassNames = names;
            return;
        }
        data = new HashMap();
    }



    /**
     * The lock window is about to open one of the app's screens (security question, themes): the
     * app's own lock must not cover it when the app comes to the front for it.
     */
    public void markLaunching() {
        AppApplication.skipLock = true;
    }

    public void finishActivities() {
        try {


            List edges = (List) extra;
            if (edges == null || edges.isEmpty()) return;
            Iterator iterator = edges.iterator();
            List unreachableNodes = new ArrayList();
            // Every reference is collected for removal, whether its activity was already gone or
            // has just been finished, so the list ends empty; removal waits until after the loop
            // so the list is not changed while its iterator runs.
            while (iterator.hasNext()) {
                WeakReference reference = (WeakReference) iterator.next();
                Activity container = (Activity) reference.get();
                if (container == null) {
                    unreachableNodes.add(reference);
                    continue;
                }

                container.finish();
                unreachableNodes.add(reference);
            }
            edges.removeAll(unreachableNodes);
        } catch (Throwable e) {

            e.printStackTrace();
        }
    }



    /**
     * Mode 1 leaves extra null, so only the first call copies data; entries added to data after
     * that call are not seen by later calls.
     */
    public synchronized Map getEntries() {
        if (extra == null) {
            extra = Collections.unmodifiableMap((Map) new HashMap((Map) data));
        }

        return (Map) extra;
    }
}
