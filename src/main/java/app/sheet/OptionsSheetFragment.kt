/*
 * Adds nothing to BaseSheetFragment but the companion constant, so it reports through the
 * inherited sheetListener field.
 */
package app.sheet

/** The options sheet: its action button reports to the sheet listener (BackClickListener 3). */
class OptionsSheetFragment : BaseSheetFragment() {
    companion object {
        /** Read by the click holders only to load this class first. */
        const val DEFAULT_MODE = 0
    }
}
