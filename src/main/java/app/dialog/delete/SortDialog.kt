/*
 * Lets the user pick a sort criterion and direction in a bottom sheet, and stores the result as a
 * bit-flag int. init loads the current flags from DatabaseManager (the global private or directory
 * order, or the order for folderPath), presets the radio buttons from them and shows the dialog.
 * onClick rebuilds the flags from the checked buttons and writes them to one of several keys,
 * chosen by global, privateDirectory and the folder checkbox. includeSubfolders carries the 0x8000
 * bit from read to write unchanged, and onApply runs only after a save.
 */
package app.dialog.delete

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.analytics.AnalyticsSender
import app.directory.DatabaseManager
import def.settings.DialogHost
import gallery.hidepictures.photovault.lockgallery.lib.mm.views.MyAppCompatCheckbox
import gallery.hidepictures.photovault.lockgallery.lib.mm.views.MyCompatRadioButton
import selravex.applockfinger.fingerprintapplock.R
import java.util.Locale

@SuppressLint("InflateParams")
class SortDialog(
    val activity: Activity,
    val global: Boolean,
    isFolder: Boolean,
    path: String,
    @kotlin.Suppress("UNUSED_PARAMETER") hidePrivate: Boolean,
    val privateDirectory: Boolean,
    val sourceType: Int,
    val onApply: () -> Unit
) :
    View.OnClickListener {
    var settings: DialogHost
    /**
     * An empty path outside global mode falls back to "show_all". For example, global=false with
     * path="" gives "show_all", while global=true keeps "" as is.
     */
    var folderPath: String
    /**
     * Bit flags: 1 name, 2 last modified, 4 size, 8 date taken, 0x20 path, 0x4000 random, 0x400
     * descending, and 0x8000 kept as includeSubfolders.
     */
    var sortFlags: Int
    var includeSubfolders: Boolean
    var contentView: View
    var dialog: Dialog

    /**
     * @param path      to the folder if it`s not a global dialog
     * @param global    true if global settings should be changed and not only the settings for a specific folder
     * @param isFolder  if true, show `Use for this folder` checkbox
     * @param onApply   callback what gets called afterwards
     */
    init {
        settings = DatabaseManager.from(activity)
        folderPath = if (global || path.isNotEmpty()) {
            path
        } else {
            "show_all"
        }
        sortFlags = if (global) {
            if (privateDirectory) {
                settings.privateSortOrder()
            } else {
                settings.directorySortOrder()
            }
        } else {
            settings.folderSortOrder(folderPath)
        }
        contentView = activity.layoutInflater.inflate(R.layout.dialog_change_sorting, null)
        // Provisional: the divider shows for folders or when flag 1 or 0x20 is set. The later
        // assignment after the radio setup replaces this with the checkbox's visibility.
        contentView.findViewById<View>(R.id.use_for_this_folder_divider).isVisible = if (isFolder || (sortFlags and 1) != 0 || (sortFlags and 0x20) != 0) true else false
        val showChildrenText = (sortFlags and 0x8000) != 0
        includeSubfolders = showChildrenText
        // Random and path are hidden from choice, though the preselection below still checks them
        // when their bits are set.
        contentView.findViewById<MyCompatRadioButton>(R.id.sorting_dialog_radio_random).visibility = View.GONE
        contentView.findViewById<MyCompatRadioButton>(R.id.sorting_dialog_radio_path).visibility = View.GONE
        contentView.findViewById<MyAppCompatCheckbox>(R.id.sorting_dialog_use_for_this_folder).isVisible = isFolder
        // Ticked when a folder-specific entry exists, keyed by "sort_folder_" plus folderPath
        // lowercased in the default locale.
        contentView.findViewById<MyAppCompatCheckbox>(R.id.sorting_dialog_use_for_this_folder).isChecked =
            settings.prefs.contains("sort_folder_${folderPath.lowercase(Locale.getDefault())}")
        contentView.findViewById<TextView>(R.id.btn_ok).setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.btn_cancel).setOnClickListener(this)
        dialog = BottomSheetDialog(activity, R.style.GalleryBottomSheetDialog)
        dialog.setContentView(contentView)
        // BottomSheetExpander sets the sheet to expanded when the dialog appears.
        dialog.setOnShowListener(BottomSheetExpander)
        dialog.show()
        // Only source types 1 and 2 report the dialog being shown; any other value sends nothing.
        when (sourceType) {
            1 -> AnalyticsSender.sendEvent(activity.applicationContext, "vault_sort_show", "")
            2 -> AnalyticsSender.sendEvent(activity.applicationContext, "file_sort_show", "")
        }
        // The first matching bit wins, so mixed flags check a single button. For example, 0x406
        // has size (4) and last modified (2) set and checks size, and its 0x400 bit later selects
        // descending. When no listed bit is set, name is checked.
        val id = when {
            sortFlags and 0x20 != 0 -> R.id.sorting_dialog_radio_path
            sortFlags and 4 != 0 -> R.id.sorting_dialog_radio_size
            sortFlags and 2 != 0 -> R.id.sorting_dialog_radio_last_modified
            sortFlags and 8 != 0 -> R.id.sorting_dialog_radio_date_taken
            sortFlags and 0x4000 != 0 -> R.id.sorting_dialog_radio_random
            else -> R.id.sorting_dialog_radio_name
        }
        contentView.findViewById<RadioGroup>(R.id.sorting_dialog_radio_sorting)
            .findViewById<MyCompatRadioButton>(id).isChecked = true
        contentView.findViewById<View>(R.id.use_for_this_folder_divider).isVisible = contentView.findViewById<MyAppCompatCheckbox>(R.id.sorting_dialog_use_for_this_folder).isVisible


        val orderId = if (sortFlags and 0x400 != 0) R.id.sorting_dialog_radio_descending else R.id.sorting_dialog_radio_ascending
        contentView.findViewById<RadioGroup>(R.id.sorting_dialog_radio_order)
            .findViewById<MyCompatRadioButton>(orderId).isChecked = true
    }

    override fun onClick(view: View?) {
        if (view?.id == R.id.btn_ok) {
            val radioGroup = contentView.findViewById<RadioGroup>(R.id.sorting_dialog_radio_sorting)
            // An unchecked group (id -1) falls through to else and saves date taken (8).
            var sortOrder = when (radioGroup.checkedRadioButtonId) {
                R.id.sorting_dialog_radio_name -> {
                    logOurEvent("Name")
                    1

                }

                R.id.sorting_dialog_radio_size -> {
                    logOurEvent("Size")
                    4

                }

                R.id.sorting_dialog_radio_last_modified -> {
                    logOurEvent("Last modified")
                    2

                }

                R.id.sorting_dialog_radio_random -> {
                    logOurEvent("Random")
                    16384

                }

                R.id.sorting_dialog_radio_path -> {
                    logOurEvent("Path")
                    32

                }

                else -> {
                    logOurEvent("Date taken")
                    8

                }

            }

            // The direction is ORed in. For example, name, descending and includeSubfolders give 1
            // or 0x400 or 0x8000 = 33793. Each OK therefore logs two events.
            if (contentView.findViewById<RadioGroup>(R.id.sorting_dialog_radio_order).checkedRadioButtonId == R.id.sorting_dialog_radio_descending) {
                logOurEvent("Descending")
                sortOrder = sortOrder or 0x400
            } else {
                logOurEvent("Ascending ")

            }
            if (includeSubfolders) {
                sortOrder = sortOrder or 0x8000
            }

            // Global saves go to the private or general directory key. A folder save with the box
            // ticked stores a folder-specific order; unticked, it removes that folder's key and
            // writes the shared "sort_order" instead.
            if (global) {
                if (privateDirectory) {
                    settings.putInt("private_directory_sort_order", sortOrder)
                } else {
                    settings.putInt("directory_sort_order", sortOrder)
                }
            } else {
                if (contentView.findViewById<MyAppCompatCheckbox>(R.id.sorting_dialog_use_for_this_folder).isChecked) {
                    settings.saveFolderSortOrder(folderPath, sortOrder)
                } else {
                    settings.prefs.edit()
                        .remove(settings.folderSortKey(folderPath))
                        .apply()
                    settings.putInt("sort_order", sortOrder)
                }
            }

            // onApply runs after the new value is stored, so callers reload with it; cancel and
            // other views skip both saving and onApply.
            onApply.invoke()
            dialog.dismiss()
        } else if (view?.id == R.id.btn_cancel) {
            dialog.dismiss()
        }
    }

    /**
     * Sends the OK event with the chosen criterion or direction as its value, for source types 1
     * and 2 only.
     */
    private fun logOurEvent(flag: String) {
        when (sourceType) {

            1 -> AnalyticsSender.sendEvent(activity.applicationContext, "vault_sort_ok", flag)
            2 -> AnalyticsSender.sendEvent(activity.applicationContext, "file_sort_ok", flag)

        }
    }

}
