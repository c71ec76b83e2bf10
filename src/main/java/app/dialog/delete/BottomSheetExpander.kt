/*
 * Shared show listener that expands a bottom-sheet dialog once it appears. It casts the dialog to
 * BottomSheetDialog, finds the design_bottom_sheet frame and sets its behavior state; any other
 * dialog type, or a missing frame, throws.
 */
package app.dialog.delete

import android.content.DialogInterface
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import selravex.applockfinger.fingerprintapplock.R

/**
 * Shows the bottom-sheet dialog in a fully expanded form.
 */
object BottomSheetExpander : DialogInterface.OnShowListener {

    override fun onShow(di: DialogInterface?) = with((di as BottomSheetDialog)) {
        val bottomSheet: FrameLayout? = findViewById(R.id.design_bottom_sheet)
        val sheetBehavior = BottomSheetBehavior.from(bottomSheet!!)
        // 3 = expanded state
        sheetBehavior.state = 3
        Unit
    }
}
