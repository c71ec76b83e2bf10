/*
 * A binding with no child views: it keeps only the root ConstraintLayout and returns it from
 * getRoot.
 */
package app.junk.binding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** View binding of layout junk_footer (a row of a category that is listed without its files). */
class JunkFooterBinding(private val rootView: ConstraintLayout) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
