/*
 * Chooses the Samsung settings intent for the cached lookup by trying registry entries 1 to 4 in
 * order and taking the first that resolves; entry 4 also gets a tag that depends on whether its
 * target package has a launch intent. Only when none of these resolve, and the device both appears
 * in a fixed list of codenames and has a CSC config naming ChinaNalSecurity, is entry 5 tried,
 * with settings-fragment extras aimed at this app. The two helper checks read Build.DEVICE and a
 * system XML file.
 */
package app.autostart;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import compat.lifecycle.RomIntentProvider;

import def.model.IntentExtras;
import def.model.IntentRegistry;
import app.permission.ActivityChecker;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SamsungAutoStartProvider extends RomIntentProvider {
    public SamsungAutoStartProvider(IntentRegistry inter) {
		super(inter);
    }

	@Override
    public IntentExtras getCachedExtras(Context context) {
        IntentExtras e = super.getCachedExtras(context);
        try {
            Intent intent = ((IntentRegistry) registry).cachedIntents.get(1);
            // Entries 1 to 3 are handled alike: readExtra with no tag, FLAG_ACTIVITY_NEW_TASK, and
            // the entry's key as requestCode.
            if (ActivityChecker.canResolve(context, intent)) {
                e.requestCode = 1;
                e.readExtra(intent, null);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                e.intent = intent;
                return e;
            }
            Intent intent2 = ((IntentRegistry) registry).cachedIntents.get(2);
            if (ActivityChecker.canResolve(context, intent2)) {
                e.requestCode = 2;
                e.readExtra(intent2, null);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                e.intent = intent2;
                return e;
            }
            Intent intent3 = ((IntentRegistry) registry).cachedIntents.get(3);
            if (ActivityChecker.canResolve(context, intent3)) {
                e.requestCode = 3;
                e.readExtra(intent3, null);
				intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                e.intent = intent3;
                return e;
            }
            Intent intent4 = ((IntentRegistry) registry).cachedIntents.get(4);
            if (ActivityChecker.canResolve(context, intent4)) {
                // The tag defaults to samsung_j5 and switches to samsung_s8 only when the target
                // package has no launch intent; a null component or a failed lookup keeps
                // samsung_j5.
                String str = "samsung_j5";
                boolean z = false;
                if (intent4 != null) {
                    ComponentName componentName = intent4.getComponent();
                    if (componentName != null) {
                        try {
                            z = context.getPackageManager().getLaunchIntentForPackage(componentName.getPackageName()) == null;
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                    }
                }
                if (z) {
                    str = "samsung_s8";
                }
                e.requestCode = 4;
                e.readExtra(intent4, str);
				intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                e.intent = intent4;
                return e;
            } else if (!isKnownSamsungModel() || !isChinaNalSecurity()) {
                return e;
            } else {
                Intent intent5 = ((IntentRegistry) registry).cachedIntents.get(5);
                if (ActivityChecker.canResolve(context, intent5)) {
					intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // These extras name the SecuritySettings fragment and give it a one-entry
                    // Bundle holding this app's package name under the key package.
                    intent5.putExtra(":settings:show_fragment", "SecuritySettings");
                    Bundle bundle = new Bundle(1);
                    bundle.putString("package", context.getPackageName());
                    intent5.putExtra(":settings:show_fragment_args", bundle);
                    e.requestCode = 5;
                    e.intent = intent5;
                    return e;
                }
                return e;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return e;
    }

    /**
     * Returns true when /system/csc/others.xml exists and any
     * CscFeature_Common_ConfigLocalSecurityPolicy element has a first child whose value is exactly
     * ChinaNalSecurity. A missing file, a parse failure, or a first child with other content, such
     * as leading whitespace text, gives false.
     */
    public final boolean isChinaNalSecurity() {
        try {
            File file = new File("/system/csc/others.xml");
            if (file.exists()) {
                NodeList elementsByTagName = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
                    .getDocumentElement().getElementsByTagName("CscFeature_Common_ConfigLocalSecurityPolicy");
                if (elementsByTagName != null) {
                    for (int i = 0; i < elementsByTagName.getLength(); i++) {
                        Node firstChild = elementsByTagName.item(i).getFirstChild();
                        if (firstChild != null && "ChinaNalSecurity".equals(firstChild.getNodeValue())) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Exact, case-sensitive match of Build.DEVICE against a fixed codename list; TextUtils.equals
     * makes a null device give false. The array is rebuilt on every call.
     */
    public final boolean isKnownSamsungModel() {
        String device = Build.DEVICE;
		String[] devices = {"ja3g", "ja3gchnduos", "ja3gduosctc", "jactivelte", "jactivelteatt", "jactivelteskt", "jaltektt", "jaltelgt", "jalteskt", "jflte", "jflteaio", "jflteatt", "jfltecan", "jfltecri", "jfltecsp", "jfltelra", "jflteMetroPCS", "jflterefreshspr", "jfltespr", "jfltetfnatt", "jfltetfntmo", "jfltetmo", "jflteusc", "jfltevzw", "jfltevzwpp", "jftdd", "jfvelte", "jfwifi", "jgedlte", "jsglte", "ks01lte", "ks01ltektt", "ks01ltelgt", "ks01lteskt", "mproject3g", "mprojectlteatt", "mprojectltektt", "mprojectltelgt", "mprojectlteskt", "mprojectqlte", "SC-04E", "serrano3g", "serranods", "serranolte", "serranoltebmc", "serranoltektt", "serranoltekx", "serranoltelra", "serranoltespr", "serranolteusc", "serranoltevzw", "serranove3g", "serranovelte", "serranovolteatt"};
		for (int i = 0; i < devices.length; i++) {
			if (TextUtils.equals(devices[i], device)) {
				return true;
			}
		}
		return false;
    }
}
