/*
 * Predicate that accepts a holder when the node from X0().s() is a T0UI whose c() result is an
 * S0UI; a null node is rejected.
 */
package app.filter

import app.collections.F1JK
import def.descriptors.GUI
import def.descriptors.S0UI
import def.descriptors.T0UI
import kotlin.jvm.internal.Lambda

object MediaNodeFilter : Lambda<Boolean>(1), Function1<F1JK, Boolean> {
    override fun invoke(partNodeHolder: F1JK): Boolean {
        val node: GUI? = partNodeHolder.X0().s()
        return node != null && node is T0UI && node.c() is S0UI
    }
}
