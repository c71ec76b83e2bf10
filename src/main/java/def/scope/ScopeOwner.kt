/*
 * A SourceHolder that also returns an LJJ through getScope.
 */
package def.scope

import def.descriptors.SourceHolder
import def.jj.LJJ

internal interface ScopeOwner : SourceHolder {

    fun getScope(): LJJ
}
