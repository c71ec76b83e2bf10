/*
 * A locale list with indexed access and a size; unwrap() exposes the backing object so two lists
 * can compare contents.
 */
package app.bundle;

import java.util.Locale;

public interface LocaleListInterface {

    Object unwrap();

    Locale get(int i);

    int size();
}
