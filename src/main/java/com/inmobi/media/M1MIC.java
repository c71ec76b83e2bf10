/*
 * Loads the saved online permission rules, turns them into an intent registry, applies it, and
 * only then asks for fresh rules. All of this happens inside run() on whatever thread runs it.
 */
package com.inmobi.media;

import android.content.Context;

import cylalin.activity.SizeAndConfigUtils;

import app.permission.PermissionManager;
import app.permission.PermissionPrefs;
import def.model.IntentRegistry;

/**
 * The splash's permission set-up, run on its own thread: the vendor rule is applied from the
 * stored online rules (none yet gives the default intents), then the online rules are asked for.
 */
public final class M1MIC implements Runnable {
    public final PermissionManager manager;
    public final Context context;
    public final boolean languageChanged;
    public final String languageCode;

    public M1MIC(PermissionManager manager, Context context, boolean languageChanged, String languageCode) {
        this.manager = manager;
        this.context = context;
        this.languageChanged = languageChanged;
        this.languageCode = languageCode;
    }

    @Override
    public void run() {
        try {
            // With no saved rules, null goes straight on to parsePermissionConfig.
            String stored = PermissionPrefs.getInstance().getPrefs(context).getString("PermissionOnline", null);
            IntentRegistry registry = SizeAndConfigUtils.parsePermissionConfig(context, stored);
            // The vendor rule is applied first, so a registry from stored or default rules is in
            // place before checkPermissionOnline runs.
            manager.applyVendorRule(context, registry);
            manager.checkPermissionOnline(context, languageCode);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
