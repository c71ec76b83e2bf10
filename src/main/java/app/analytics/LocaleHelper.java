/*
 * Chooses the app's display language from the index stored in LockConfig and applies it to a
 * Context's resources. languageNames and locales are parallel arrays, and entry i of one names
 * entry i of the other, so both must be edited together. An index outside 0 to 19, such as -1,
 * means "follow the device": getSystemLocale keeps the device locale only if its language is
 * supported and falls back to English otherwise. The remaining methods derive language codes and
 * text direction from the selected locale.
 */
package app.analytics;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

import selravex.applockfinger.fingerprintapplock.R;

public class LocaleHelper
{
  /**
   * These are display names in the same order as locales. For example, index 3 "Português" pairs
   * with pt_BR.
   */
  public static String[] languageNames;

  static {
    String[] arrayOfString = new String[20];
    arrayOfString[0] = "English";
    arrayOfString[1] = "Español";
    arrayOfString[2] = "العربية";
    arrayOfString[3] = "Português";
    arrayOfString[4] = "Indonesia";
    arrayOfString[5] = "Русский";
    arrayOfString[6] = "Türkçe";
    arrayOfString[7] = "Melayu";
    arrayOfString[8] = "Deutsch";
    arrayOfString[9] = "Italiano";
    arrayOfString[10] = "简体中文";
    arrayOfString[11] = "繁體中文";
    arrayOfString[12] = "עברית";
    arrayOfString[13] = "Tiếng Việt";
    arrayOfString[14] = "Nederlands";
    arrayOfString[15] = "Pilipino";
    arrayOfString[16] = "ภาษาไทย";
    arrayOfString[17] = "हिंदी";
    arrayOfString[18] = "فارسی";
    arrayOfString[19] = "Français";
    languageNames = arrayOfString;
  }

  public LocaleHelper()
  {
  }

  /**
   * This changes the Configuration object held by the resources in place and pushes it back. The
   * chosen locale is returned even if applying it threw an exception.
   */
  public static Locale applyLocale(Context context)
  {
    Locale localLocale = getSelectedLocale(context);
    try
    {
      Configuration localConfiguration = context.getResources().getConfiguration();
      localConfiguration.locale = localLocale;
      localConfiguration.setLayoutDirection(localLocale);
      context.getResources().updateConfiguration(localConfiguration, null);
      return localLocale;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return localLocale;
  }

  /**
   * On API 24 and later, the returned context is a new configuration context. On older versions,
   * the same context is returned with its resources updated. If an exception occurs, whichever
   * context had been assigned so far is returned.
   */
  public static Context applyLocaleToContext(Context context)
  {
    try
    {
      Locale localLocale = getSelectedLocale(context);
      Configuration localConfiguration1 = context.getResources().getConfiguration();
      localConfiguration1.setLocale(localLocale);
      localConfiguration1.setLayoutDirection(localLocale);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        context = context.createConfigurationContext(localConfiguration1);
      context.getResources().updateConfiguration(localConfiguration1, null);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return context;
  }

  public static String getLanguageName(Context context)
  {
      int i = LockConfig.getInstance(context).languageIndex;
    // -1 is the "follow the device" setting and is shown as the default_text string rather than as
    // a language name.
    if (i == -1)
      return context.getResources().getString(R.string.default_text);
    // The bound is taken from locales, which is safe only while both arrays have the same length
    // of 20.
    if ((i >= 0) && (i < locales.length))
      return languageNames[i];
    // Any other out-of-range index falls back to the first name, "English".
    return languageNames[0];
  }

  public static String getLanguageCode(Context context)
  {
    return getLanguage(context);
  }

  /**
   * The result is the bare language code, e.g. "es". For zh, in and pt the country is appended,
   * giving "zh_CN", "zh_TW", "in_ID" or "pt_BR" for the fixed entries, and "tl" is renamed "fil".
   * If getLanguage throws, an empty string is returned.
   */
  public static String getLanguage(Context context)
  {
    Locale localLocale = getSelectedLocale(context);
    if (localLocale == null)
      return "en";
    String lang = "";
    try {
        lang = localLocale.getLanguage();
        if ((!TextUtils.equals("zh", lang))
                && (!TextUtils.equals("in", lang))
                && (!TextUtils.equals("pt", lang))) {
            if (TextUtils.equals("tl", lang))
                lang = "fil";
        } else {
            // For a followed device locale such as zh_HK, the device's country is kept, giving
            // "zh_HK".
            lang += "_" + localLocale.getCountry();
        }
    }catch (Exception e){
    }
    return lang;
  }

  public static Locale getSelectedLocale(Context context)
  {
      int index = LockConfig.getInstance(context).languageIndex;
      if ((index >= 0) && (index < locales.length))
          return locales[index];
      return getSystemLocale(context);
  }

  /**
   * A locale counts as Indonesian by either its country or its language. Entry 4 (in_ID) matches
   * both tests, and a device locale en_ID matches by its country alone.
   */
  public static boolean isIndonesian(Context context)
  {
    Locale locale = getSelectedLocale(context);
    if (locale != null) {
        String countryISO = locale.getCountry();
        String language = locale.getLanguage();
        if ((!TextUtils.isEmpty(countryISO))
                && (countryISO.equalsIgnoreCase("ID")))
            return true;
        if ((!TextUtils.isEmpty(language))
                && (language.toLowerCase().startsWith("in")))
            return true;
    }
    return false;
  }

  /**
   * This checks only the Arabic, Persian and Hebrew codes (entries 2, 18 and 12). isRtlLayout
   * instead asks the platform for the locale's layout direction.
   */
  public static boolean isRtlLanguage(Context context)
  {
    String language = getSelectedLocale(context).getLanguage();
    return TextUtils.equals("ar", language)
            || TextUtils.equals("fa", language)
            || TextUtils.equals("iw", language);
  }

  public static boolean isRtl(Context context)
  {
    return isRtlLayout(context);
  }

  public static boolean isRtlLayout(Context context)
  {
    Locale locale = getSelectedLocale(context);
    return locale != null
            && TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
  }
  /**
   * The locale is read from the given context's current configuration, so after applyLocale has
   * changed that configuration, the result is the applied locale rather than the device's original
   * one. Only the language is compared, so fr_CA matches entry 19 and is returned with its country
   * intact, while ja_JP matches no entry and yields Locale.ENGLISH. Any exception also yields
   * English.
   */
  public static Locale getSystemLocale(Context context)
  {
    try {
      Locale localLocale;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        localLocale = context.getResources().getConfiguration().getLocales().get(0);
      } else{
        localLocale = context.getResources().getConfiguration().locale;
      }
      if (localLocale == null)
        return Locale.ENGLISH;
      Locale[] arrayOfLocale = locales;
      int i = arrayOfLocale.length;
      int into = 0;
      Locale locale;
      // Keep the system locale only if its language is one of the supported ones
      while (into < i)
      {
        locale = arrayOfLocale[into];
        if (TextUtils.equals(locale.getLanguage(), localLocale.getLanguage()))
          return localLocale;
        into++;
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return Locale.ENGLISH;
  }

  /**
   * Static initializers run in textual order, and the block above only fills languageNames, so
   * declaring this array after the block is harmless. The order must match languageNames.
   */
  public static Locale[] locales = { Locale.ENGLISH, new Locale("es"), new Locale("ar"), new Locale("pt", "BR"), new Locale("in", "ID"), new Locale("ru"), new Locale("tr"), new Locale("ms"), new Locale("de"), new Locale("it"), Locale.SIMPLIFIED_CHINESE, Locale.TAIWAN, new Locale("iw"), new Locale("vi"), new Locale("nl"), new Locale("fil"), new Locale("th"), new Locale("hi"), new Locale("fa"), new Locale("fr") };
}
