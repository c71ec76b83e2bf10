/*
 * kind is not read, and target and argument are cast without checks, so only the picker's fragment
 * and its adapter may be passed. A detached fragment has no activity, so the menu step is then
 * skipped.
 */
package app.tasks

import app.folderpicker.FolderPickerFragment
import app.gallery.adapters.FolderGridAdapter

/** The folder picker's UI step (kind 12): its first folder adapter goes on the grid. */
class MultiTaskRunnable(private val target: Any, private val argument: Any, private val kind: Int) : Runnable {
    override fun run() {
        val fragment = target as FolderPickerFragment
        val adapter = argument as FolderGridAdapter
        fragment.adapter = adapter
        fragment.directories_grid.adapter = adapter
        fragment.activity?.invalidateOptionsMenu()
    }
}
