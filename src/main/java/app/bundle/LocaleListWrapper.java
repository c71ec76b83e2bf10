/*
 * Holds a locale list the same way on every API level. of() builds a platform LocaleList backend
 * on API 24 and later and a LocaleListLegacy backend before that. Equality, hashing and text all
 * defer to the held LocaleListInterface.
 */
package app.bundle;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListWrapper {

    /**
     * Groups the API 24 LocaleList calls; of() reaches create() only after checking SDK_INT >= 24.
     */
    public static class LocaleListApi {

        public static LocaleList getAdjustedDefault() {
            return LocaleList.getAdjustedDefault();
        }

        public static LocaleList create(Locale... localeArr) {
            return new LocaleList(localeArr);
        }

        public static LocaleList getDefault() {
            return LocaleList.getDefault();
        }
    }

    public static LocaleListWrapper of(Locale... localeArr) {
        if (Build.VERSION.SDK_INT >= 24) {
            return new LocaleListWrapper(new LocaleListPlatform(LocaleListApi.create(localeArr)));
        }
        return new LocaleListWrapper(new LocaleListLegacy(localeArr));
    }

    public final LocaleListInterface locales;

    public static final int EMPTY;

    static {
        EMPTY = 0;
        of();
    }

    public LocaleListWrapper(LocaleListInterface localeListInterface) {
        this.locales = localeListInterface;
    }

    /**
     * The index must be within the backend's size.
     */
    public Locale getLocale(int i) {
        return this.locales.get(i);
    }

    @Override
    public boolean equals(Object obj) {
        // A null or non-wrapper argument gives false before the backends are compared.
        return (obj instanceof LocaleListWrapper) && this.locales.equals(((LocaleListWrapper) obj).locales);
    }

    @Override
    public int hashCode() {
        return this.locales.hashCode();
    }

    @Override
    public String toString() {
        return this.locales.toString();
    }

}
