/*
 * Owned element that redeclares getContainingDeclaration with the same Visitable return type.
 */
package def.descriptors;

public interface Named extends Owned {
    @Override
    Visitable getContainingDeclaration();
}
