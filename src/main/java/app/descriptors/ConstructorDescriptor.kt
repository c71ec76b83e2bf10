/*
 * Marks a declaration descriptor as a constructor with a primary flag.
 */
package app.descriptors

import def.model.DeclarationDescriptor

interface ConstructorDescriptor : DeclarationDescriptor {
    val isPrimary: Boolean
}
