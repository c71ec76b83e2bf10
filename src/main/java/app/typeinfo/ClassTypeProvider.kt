/*
 * Declares a DDK type that supplies an A0JK through valueType.
 */
package app.typeinfo

import app.typeinfo.DDK
import app.collections.A0JK

interface ClassTypeProvider : DDK {
    fun valueType(): A0JK
}
