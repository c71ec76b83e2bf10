/*
 * The listener is a plain public field and stays null until a caller sets it; @JvmField lets Java
 * code assign it directly.
 */
package app.sheet

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** A bottom sheet whose action button reports to its listener. */
open class BaseSheetFragment : BottomSheetDialogFragment() {
    interface SheetListener {
        fun onSheetAction()
    }

    @JvmField
    var sheetListener: SheetListener? = null
}
