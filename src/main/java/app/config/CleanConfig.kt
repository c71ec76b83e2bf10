/*
 * One shared instance holds the switch for whether cleaning deletes files; it starts true, and
 * both getters read the same flag that setClearEnabled writes.
 */
package app.config

/** Whether cleaning really deletes the selected files; the debug screen can turn it off. */
class CleanConfig private constructor() {
    private var deleteEnabled = true

    fun isDeleteEnabled(): Boolean = deleteEnabled

    fun isClearEnabled(): Boolean = deleteEnabled

    fun setClearEnabled(enabled: Boolean) {
        deleteEnabled = enabled
    }

    companion object {
        @JvmField
        val instance = CleanConfig()
    }
}
