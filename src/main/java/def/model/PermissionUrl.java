/*
 * Gathers app, locale and device details at construction and renders them as a relative
 * permission2.php query string. The constructor fills every field once, and toString only reads
 * them, so the output reflects construction-time state unless a field is reassigned later. The
 * PermissionManager singleton supplies the country code and the brand, and the package manager
 * supplies the default home app.
 */
package def.model;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import cylalin.activity.HelperUtils;
import cylalin.activity.TextJoiner;

import app.permission.PermissionManager;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Objects;

public class PermissionUrl implements Serializable {

  public String packageName;
  public String appName;
  public String homePackage;
  public String language;
  public String country;
  public String osSdkVersion;
  public String device;
  public String brand;
  public String osVersion;

  public PermissionUrl(Context context, String packageName, String appName, String language) {
    this.packageName = packageName;
    this.appName = appName;
    this.language = language;
    // Throws NullPointerException at this point if the singleton is missing, before the later
    // getInstance calls use it.
    Objects.requireNonNull(PermissionManager.getInstance());
    // Package of the default home app; null if it is the "android" resolver or cannot be resolved.
    String homePackageName;
    try {
      Intent intent = new Intent("android.intent.action.MAIN");
      intent.addCategory("android.intent.category.HOME");
      // Resolves the MAIN/HOME activity with no flags; with no default home set this can be the
      // system chooser in package android, which counts as no home app.
      ResolveInfo info = context.getApplicationContext().getPackageManager().resolveActivity(intent, 0);
      ActivityInfo activityInfo = info.activityInfo;
      if (activityInfo != null && !activityInfo.packageName.equals("android")) {
        homePackageName = info.activityInfo.packageName;
      } else {
        homePackageName = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
      homePackageName = null;
    }
    homePackage = homePackageName;
    country = PermissionManager.getInstance().getLocaleCode(context);
    osVersion = Build.VERSION.RELEASE;
    osSdkVersion = TextJoiner.join(new StringBuilder(), Build.VERSION.SDK_INT, "");
    brand = PermissionManager.getInstance().normalizeBrand();
    // An empty device name gives an empty string. Otherwise the name is lowercased with
    // Locale.ENGLISH so the result does not depend on the user's locale, as it would for the
    // Turkish dotless i.
    device = (Build.DEVICE == null || TextUtils.isEmpty(Build.DEVICE)) ? "" : Build.DEVICE.toLowerCase(Locale.ENGLISH);
  }

  @Override
  public String toString() {
    StringBuffer stringBuffer = new StringBuffer();
    // Only appName is URL-encoded: "My App" becomes "My+App". The other values go in raw, so a
    // null language, for example, shows up as the text "null", as in "&lang=null".
    return stringBuffer.append("permission2.php?")
        .append(HelperUtils.newStringBuilder("home=").append(homePackage).toString())
        .append("&lang=" + language)
        .append("&lang_os=" + country)
        .append("&pkg=" + packageName)
        .append("&app_name=" + URLEncoder.encode(appName))
        .append("&os=" + osVersion)
        .append("&os_sdk=" + osSdkVersion)
        .append("&brand=" + brand)
        .append("&device=" + device)
        .toString();
  }
}
