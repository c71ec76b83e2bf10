package app.recycler

import cylalin.recyclerview.widget.OWRA

class RecyclerState {
    /**
     * Starts null, so every reader must handle the unset case.
     */
    var recycler: OWRA? = null
}
