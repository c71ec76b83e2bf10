/*
 * Named element that exposes its type parameters, an original counterpart and an annotations
 * holder.
 */
package def.descriptors;

import app.collections.DefaultType;
import app.collections.ItemInfo;

public interface Annotated extends Named {
    DefaultType getTypeParameters();

    Annotated original();

    ItemInfo getAnnotationsHolder();
}
