/*
 * Loads the lock_compat asset as Java properties text and replaces LockConfig.compatNames with the
 * key-value pairs it finds, which resolveCompatName then consults. An empty asset or a failed read
 * leaves the previous map in place, and errors go to CommonUtils.printAndReport.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;

import cylalin.activity.CommonUtils;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class CompatPropsLoader implements Runnable {
    public final LockConfig lockConfig;
    public final Context context;

    public CompatPropsLoader(LockConfig config, Context context) {
        this.lockConfig = config;
        this.context = context;
    }

    public void run() {
        try {
            String content = def.assets.AssetUtils.readJsonFromAssets(this.context.getAssets(), "lock_compat");
            if (!TextUtils.isEmpty(content)) {
                Map<String, String> map = new HashMap<>();
                Properties p = new Properties();
                p.load(new StringReader(content));
                Iterator<String> iterator = p.stringPropertyNames().iterator();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    map.put(key, p.getProperty(key));
                }
                // The map is filled completely before one assignment publishes it, so the field
                // never holds a half-filled map.
                this.lockConfig.compatNames = map;
            }
        } catch (Exception e) {
            CommonUtils.printAndReport(e, e);
        }
    }
}
