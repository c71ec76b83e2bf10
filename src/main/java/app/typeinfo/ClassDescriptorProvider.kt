/*
 * Declares a DDK type that also exposes its classDescriptor value.
 */
package app.typeinfo

import app.typeinfo.DDK
import def.descriptors.EUI

interface ClassDescriptorProvider : DDK {
    val classDescriptor: EUI
}
