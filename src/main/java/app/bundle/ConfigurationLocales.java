/*
 * Builds a LocaleListWrapper from a Configuration. On API 24 and later it wraps the
 * configuration's full locale list. Before that, it makes a one-element list from the single
 * locale field.
 */
package app.bundle;

import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

public final class ConfigurationLocales {

    public static class ConfigurationLocalesApi {
        public static LocaleList getLocaleList(Configuration configuration) {
            return configuration.getLocales();
        }
    }
    public static LocaleListWrapper forConfiguration(Configuration configuration) {
        if (Build.VERSION.SDK_INT >= 24) {
            return new LocaleListWrapper(new LocaleListPlatform(
                    ConfigurationLocalesApi.getLocaleList(configuration)));
        } else {
            return LocaleListWrapper.of(configuration.locale);
        }
    }
}
