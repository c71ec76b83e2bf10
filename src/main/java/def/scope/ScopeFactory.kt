/*
 * Builds a ScopeOwner from a given LJJ.
 */
package def.scope

import def.jj.LJJ

internal interface ScopeFactory {

    fun create(source: LJJ): ScopeOwner
}
