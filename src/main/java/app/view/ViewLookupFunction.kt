/*
 * Calls method with the owner and the stored viewId, ignores the property, and returns the result
 * as a nullable View.
 */
package app.view

import android.view.View
import kotlin.jvm.internal.Lambda
import kotlin.reflect.KProperty

internal class ViewLookupFunction(
    val method: (Any?, Int) -> Any?,
    val viewId: Int
) : Lambda<View?>(2), (Any?, KProperty<*>) -> View? {
    override fun invoke(p1: Any?, p2: KProperty<*>): View? {
        return method.invoke(p1, viewId) as View?
    }
}
