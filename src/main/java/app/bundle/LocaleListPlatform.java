/*
 * Adapts the platform LocaleList to LocaleListInterface, passing get, size, hashCode and toString
 * straight to the held list.
 */
package app.bundle;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListPlatform implements LocaleListInterface {
    public final LocaleList list;

    public LocaleListPlatform(Object obj) {
        this.list = (LocaleList) obj;
    }

    @Override
    public Object unwrap() {
        return this.list;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal when the other side's unwrapped object equals this list, so two adapters over
        // equal lists are equal.
        return this.list.equals(((LocaleListInterface) obj).unwrap());
    }

    @Override
    public Locale get(int i) {
        return this.list.get(i);
    }

    @Override
    public int hashCode() {
        return this.list.hashCode();
    }

    @Override
    public int size() {
        return this.list.size();
    }

    @Override
    public String toString() {
        return this.list.toString();
    }
}
