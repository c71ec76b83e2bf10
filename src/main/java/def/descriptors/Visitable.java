/*
 * Root element of the descriptor tree that gives its containing declaration and module, unwraps
 * itself, and accepts visitors.
 */
package def.descriptors;

import def.base.Element;
import def.modules.ModuleRef;

public interface Visitable extends Element {

    Visitable getContainingDeclaration();

    <R, D> R accept(Visitor<R, D> visitor, D data);

    Visitable unwrap();

    ModuleRef getContainingModule();
}
