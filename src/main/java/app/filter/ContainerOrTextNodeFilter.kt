/*
 * Predicate that accepts a holder when the node reached through X0().s() is not null and is either
 * an S0UI or a T0UI.
 */
package app.filter

import app.collections.F1JK
import def.descriptors.GUI
import def.descriptors.S0UI
import def.descriptors.T0UI
import kotlin.jvm.internal.Lambda

object ContainerOrTextNodeFilter : Lambda<Boolean>(1), Function1<F1JK, Boolean> {
    override fun invoke(partNodeHolder: F1JK): Boolean {
        val node: GUI? = partNodeHolder.X0().s()
        return node != null && (node is S0UI || node is T0UI)
    }
}
