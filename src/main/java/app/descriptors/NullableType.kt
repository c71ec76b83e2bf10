/*
 * Pairs a KotlinType with a nullability flag and has no behavior.
 */
package app.descriptors

import app.collections.KotlinType

class NullableType(val type: KotlinType,val nullable:Boolean) {

}
