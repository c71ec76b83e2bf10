/*
 * Holds an optional ItemTouchHelper that stays null until some code assigns one.
 */
package app.recycler

import androidx.recyclerview.widget.ItemTouchHelper

class RecyclerState {
    var recycler: ItemTouchHelper? = null
}
