/*
 * Exposes one shared instance, taken from ComparatorRegistry.Holder when the interface
 * initializes, and a predicate type over two ItemInfo values.
 */
package app.comparator;

import app.collections.ItemInfo;

public interface DefaultsProvider {
    DefaultsProvider instance = createInstance();

    static DefaultsProvider createInstance() {
        return ComparatorRegistry.Holder.instance;
    }

    interface PairPredicate {
        boolean compare(ItemInfo fileDirItem, ItemInfo fileDirItem2);
    }
}
