/*
 * Renders a flattened list of junk categories in a RecyclerView: a header row for each category,
 * then one row for each child item, and keeps check states in sync when the user taps them.
 * getItemViewType maps each flat position to a numeric view type. onCreateViewHolder inflates and
 * binds the matching layout, and onBindViewHolder turns the flat position back into group and
 * child indexes before filling the row. Holders call back into the adapter through the listener
 * interfaces it implements. Those callbacks change the category's check state, refresh the
 * affected rows by working out their flat positions from the indexes passed in, and then invoke
 * changeListener.
 */
package app.junk.scan

import android.animation.ObjectAnimator
import android.graphics.drawable.LevelListDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Space
import android.widget.TextView

import cylalin.activity.AppHelpers
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import app.clean.CacheUtils
import app.view.setClickAction
import app.junk.base.ExpandableAdapter
import app.junk.binding.JunkApkItemBinding
import app.junk.binding.JunkAppFileItemBinding
import app.junk.binding.JunkAppItemBinding
import app.junk.binding.JunkFooterBinding
import app.junk.binding.JunkGroupItemBinding
import app.junk.binding.JunkItemBinding
import app.junk.holder.ViewHolderBase
import app.junk.listener.ItemChildClickListener
import app.junk.listener.ItemClickListener
import app.junk.listener.OnItemActionListener
import app.junk.selection.JunkItem as JunkListItem
import app.junk.selection.JunkCategory
import app.junk.selection.JunkFolderItem
import app.junk.selection.JunkItem
import app.junk.selection.JunkTypeItem
import app.junk.selection.NamedSelectable
import app.view.ExpansionUpdateListener

import com.chad.library.adapter.base.BaseQuickAdapter
import androidx.viewbinding.ViewBindings
import com.chad.library.adapter.base.module.LoadMoreModule


import selravex.applockfinger.fingerprintapplock.R

import phonecleaner.cleaner.framework.widget.ExpandableLayout

import java.util.Objects

/**
 * Adapter over JunkCategory groups, with JunkItemViewHolder2 as the header holder. changeListener
 * runs after every check change made through the callbacks below. onLonPressItemListener becomes
 * the initial longPressListener. selectionManager goes to each app-item holder, and clickListener
 * goes to each header holder.
 */
class MireRiaAdapter(
    dataList: List<JunkCategory>,
    var changeListener: () -> Unit,
    onLonPressItemListener: (JunkCategory, JunkItem) -> Unit,
    var selectionManager: WhiteListChecker?,
    var clickListener: View.OnClickListener?
) : ExpandableAdapter<JunkItemViewHolder2, ViewHolderBase, JunkCategory>(dataList), ItemChildClickListener,
    OnItemActionListener, ItemClickListener {

    @JvmField
    var selectMode = false
    /**
     * Copied into each header holder's animateTopSpace on bind; like selectMode, it only reaches
     * rows bound after it changes.
     */
    var expandMode = false
    /**
     * Nullable, so it can be cleared; onLongPress does nothing while it is null.
     */
    var longPressListener: ((JunkCategory, JunkItem) -> Unit)? = onLonPressItemListener

    /**
     * Header checkbox callback. position is the header's flat adapter position and refIndex is the
     * group index. A checkFlag of 1 unchecks every item, and any other value checks them all.
     * Categories that are not selectable are ignored: nothing is refreshed and changeListener does
     * not run.
     */
    override fun toggleGroup(position: Int, refIndex: Int, checkFlag: Int) {
        val junkCategory = flatData.groupAt(refIndex) as JunkCategory
        if (junkCategory.selectable) {
            if (checkFlag == 1) {
                junkCategory.setAllChecked(false)
            } else {
                junkCategory.setAllChecked(true)
            }
            // An expanded category's children sit directly after its header, so childCount()+1
            // rows are refreshed. For example, a header at 4 with 3 children refreshes rows 4 to
            // 7. When collapsed, only the header row is visible.
            if (junkCategory.isExpanded) {
                notifyItemRangeChanged(position, junkCategory.childCount() + 1)
            } else {
                notifyItemChanged(position)
            }
            changeListener.invoke()
        }
    }

    /**
     * Called by app-item holders, which get this adapter as their long-click listener; it forwards
     * the call to longPressListener if one is set.
     */
    override fun onLongPress(junkGroup: JunkCategory, sizeSelector: JunkItem) {
        longPressListener?.apply {
            invoke(junkGroup, sizeSelector)
        }
    }

    /**
     * Row tap on a plain or folder child. flatIndex is the row's flat position and position is the
     * child's index inside the category. A checkedState of 1 becomes 0, and any other value,
     * including an in-between state, becomes 1.
     */
    override fun onChildClick(view: View, flatIndex: Int, refIndex: Int, position: Int) {
        val junkCategory = flatData.groupAt(refIndex) as JunkCategory
        if (junkCategory.selectable) {
            val junkItem = junkCategory.items[position] as JunkItem
            var isChecked = false
            if (junkItem.checkedState == 1) {
                junkItem.checkedState = 0
            } else {
                junkItem.checkedState = 1
                isChecked = true
            }
            // A folder pushes the new state down to its children. The category's selectedSize then
            // moves by the folder's whole size, and the folder's own state is worked out again
            // from its children.
            if (junkItem is JunkFolderItem) {
                junkItem.setChildrenChecked(isChecked)
                if (isChecked) {
                    junkCategory.selectedSize = junkCategory.selectedSize + junkItem.size
                } else {
                    junkCategory.selectedSize = junkCategory.selectedSize - junkItem.size
                }
                junkItem.refreshCheckState()
            }
            // The category state is recalculated from its items before either row is redrawn.
            junkCategory.updateCheckState()
            // The header's flat position is the row's flat index minus the child index minus one.
            // For example, child 2 at flat index 7 has its header at 4.
            notifyItemChanged(flatIndex - position - 1)
            notifyItemChanged(flatIndex)
            changeListener.invoke()
        }
    }

    /**
     * Checkbox of one file row inside an app row's nested list. flatIndex is the app row's flat
     * position, groupPosition is the app item's index in the category, and position is the file's
     * index among the folder's children. If the item is not a JunkFolderItem, the list is empty
     * and indexing it throws.
     */
    override fun onCacheFileChecked(
        child: View,
        isChecked: Boolean,
        flatIndex: Int,
        refIndex: Int,
        groupPosition: Int,
        position: Int
    ) {
        val junkCategory = flatData.groupAt(refIndex) as JunkCategory
        val junkItem = junkCategory.items[groupPosition] as JunkItem
        val junkFolderItem = junkItem as? JunkFolderItem
        val cacheFileList = junkFolderItem?.children ?: emptyList<JunkListItem>()
        val junkTypeItem = cacheFileList[position] as JunkTypeItem
        // The change goes through the category so its selection bookkeeping stays current.
        // Refreshing flatIndex then redraws the app row together with its nested file list.
        junkCategory.setItemChecked(junkTypeItem, isChecked)
        notifyItemChanged(flatIndex)
        // The file's parent folder recalculates its state from its children. The header, at
        // flatIndex - groupPosition - 1, is then redrawn to match.
        val parent = junkTypeItem.parent as JunkFolderItem
        parent.updateParentState()
        notifyItemChanged(flatIndex - groupPosition - 1)
        changeListener.invoke()
    }

    /**
     * Checkbox callback from size-selector and plain rows. index is the category header's flat
     * position, found by the same arithmetic as in onChildClick.
     */
    override fun onSizeSelectorChecked(
        child: View,
        isChecked: Boolean,
        flatIndex: Int,
        refIndex: Int,
        position: Int
    ) {
        val junkCategory = flatData.groupAt(refIndex) as JunkCategory
        val junkItem = junkCategory.items[position] as JunkItem
        val index = flatIndex - position - 1
        // A JunkTypeItem also changes its parent folder's state, so the folder's row needs a
        // redraw too.
        if (junkItem is JunkTypeItem) {
            junkCategory.setItemChecked(junkItem, isChecked)
            notifyItemChanged(index)
            val junkFolderItem = junkItem.parent as JunkFolderItem
            junkFolderItem.updateParentState()
            // The folder's row is header + 1 + its index in the category. For example, with the
            // header at 4 and the folder at index 1, the folder's row is 6. indexOf returns -1
            // when the folder is not a direct item of this category, and then no folder row is
            // refreshed.
            val indexInGroup = junkCategory.items.indexOf(junkFolderItem)
            if (indexInGroup >= 0) {
                notifyItemChanged(indexInGroup + index + 1)
            }
        } else {
            junkCategory.setItemChecked(junkItem, isChecked)
            notifyItemChanged(index)
        }
        // The tapped row itself is redrawn last, in both branches.
        notifyItemChanged(flatIndex)
        changeListener.invoke()
    }

    /**
     * Resolves a flat position to a view type. Every row of a removable category, header included,
     * is 6. Otherwise a header is 1, and a child is 3 if isGroup is true, else 4 for JunkTypeItem,
     * 5 for NamedSelectable, and 2 for anything else. Because isGroup is tested first, a child
     * that is both a group and a JunkTypeItem gets 3.
     */
    override fun getItemViewType(index: Int): Int {
        var result: Int
        val flatRef = flatData.flatAt(index)
        result = if ((getGroup(flatRef.groupIndex) as JunkCategory).removable) {
            6
        } else if (flatRef.type != 1) {
            if ((getGroup(flatRef.groupIndex) as JunkCategory).getItem(flatRef.childIndex).isGroup) {
                3
            } else if ((getGroup(flatRef.groupIndex) as JunkCategory).getItem(flatRef.childIndex) is JunkTypeItem) {
                4
            } else if ((getGroup(flatRef.groupIndex) as JunkCategory).getItem(flatRef.childIndex) is NamedSelectable) {
                5
            } else {
                2
            }
        } else {
            1
        }
        // The flat reference is given back only after its last use, since its fields must not be
        // read after recycle.
        flatRef.recycle()
        return result
    }

    /**
     * Fills a child row of any type except 1 and 6. position is the child's index within the
     * category. After the type-specific part, the row's background and bottom space are set from
     * that position.
     */
    fun bindItemView(holder: ViewHolderBase, junkCategory: JunkCategory, position: Int) {
        val junkItem = junkCategory.items[position] as JunkItem
        when (holder.getItemViewType()) {
            3 -> {
                val junkVH = holder as JunkItemViewHolder
                val context = junkVH.itemView.context
                junkVH.selectedItem = junkCategory
                junkVH.item = junkItem
                // A level-list drawable shows a different image for each checkedState value, so
                // in-between folder states can look different from full or empty.
                val checkboxLevel =
                    AppHelpers.getDrawable(context, R.drawable.junk_checkbox_multi_drawable) as? LevelListDrawable
                junkVH.binding.checkbox.setImageDrawable(checkboxLevel)
                junkVH.binding.checkbox.setImageLevel(junkItem.checkedState)
                val pkg = junkItem.packageName
                // The double bang throws if the holder was built with a null selectionManager.
                // White-listed packages hide both the checkbox and the size.
                val isWhiteListed = junkVH.whiteListChecker!!.isWhiteListed(pkg)
                junkVH.binding.checkbox.visibility = if (isWhiteListed) View.INVISIBLE else View.VISIBLE
                junkVH.binding.sizeTv.visibility = if (isWhiteListed) View.INVISIBLE else View.VISIBLE
                // A tap goes through WhiteListClickListener with the package name. The holder
                // itself handles long clicks and forwards them through onLongPress.
                junkVH.itemView.setClickAction(WhiteListClickListener(junkVH, pkg))
                junkVH.itemView.setOnLongClickListener(junkVH)
                junkVH.binding.cacheFileExpandLayout.setOnExpansionUpdateListener(ExpansionUpdateListener(junkVH))
                junkVH.binding.name.text = junkItem.title
                junkVH.binding.sizeTv.text = CacheUtils.formatSize(junkItem.size, context)
                junkVH.binding.icon.setImageDrawable(junkItem.icon)
                // childIndex was set in onBindViewHolder just before this call, so it points to
                // the same item as position.
                val selectorAt = junkCategory.getItem(junkVH.childIndex)
                val junkFolderItem = selectorAt as? JunkFolderItem
                val cacheFileList = junkFolderItem?.children ?: emptyList<JunkItem>()
                // The nested list is set up only on the holder's first bind. Later binds reuse the
                // same layout manager and JunkItemAdapter and only swap the data.
                if (junkVH.binding.cacheFileList.layoutManager == null) {
                    val layoutManager = LinearLayoutManager(context)
                    junkVH.binding.cacheFileList.layoutManager = layoutManager
                    junkVH.binding.cacheFileList.setHasFixedSize(true)
                    val junkItemAdapter = JunkItemAdapter(context, junkVH, R.layout.junk_app_file_item)
                    junkVH.binding.cacheFileList.adapter = junkItemAdapter
                }
                // Unchecked cast: the nested adapter is taken to be a BaseQuickAdapter holding
                // JunkItem rows.
                val junkFileAdapter = junkVH.binding.cacheFileList.adapter as BaseQuickAdapter<JunkItem, *>
                // The lists are compared by identity, not contents: only when they are separate
                // instances can the adapter's list be cleared before copying in the folder's
                // children.
                if (junkFileAdapter.data !== cacheFileList) {
                    junkFileAdapter.data.clear()
                    if (!cacheFileList.isEmpty()) {
                        junkFileAdapter.data.addAll(cacheFileList)
                    }
                } else if (!cacheFileList.isEmpty()) {
                    // copy first: the source list is the adapter's own list
                    val newList = ArrayList(cacheFileList)
                    junkFileAdapter.data.clear()
                    junkFileAdapter.data.addAll(newList)
                } else {
                    junkFileAdapter.data.clear()
                }
                // The whole nested list is redrawn, because every row may have changed.
                junkFileAdapter.notifyDataSetChanged()
                // Only applies when the nested adapter implements LoadMoreModule; it turns off
                // load-more when the rows do not fill a page.
                if (junkFileAdapter is LoadMoreModule) {
                    junkFileAdapter.loadMoreModule.checkDisableLoadMoreIfNotFullPage()
                }
            }

            // Size-selector row. Only a checkedState of exactly 1 shows the chosen image, so any
            // other state looks unchecked.
            4 -> {
                val sizeSelectorVH = holder as SizeSelectorViewHolder
                val context = sizeSelectorVH.itemView.context
                if (junkItem.checkedState == 1) {
                    sizeSelectorVH.binding.checkbox.setImageResource(R.drawable.ic_icon_scan_choose_s1)
                } else {
                    sizeSelectorVH.binding.checkbox.setImageResource(R.drawable.ic_clean_no)
                }
                sizeSelectorVH.binding.name.text = junkItem.title
                sizeSelectorVH.binding.sizeTv.text = CacheUtils.formatSize(junkItem.size, context)
                sizeSelectorVH.binding.icon.setImageDrawable(junkItem.icon)
                sizeSelectorVH.itemView.setClickAction(SizeSelectorCheckListener(junkItem, sizeSelectorVH))
            }

            // APK-style row. The checkbox follows the selected flag, while the state label follows
            // the separate checked flag: the label is hidden once checked is true.
            5 -> {
                val scanItemVH = holder as ScanItemViewHolder
                val namedSelectable = junkItem as NamedSelectable
                val context = scanItemVH.itemView.context
                if (namedSelectable.selected) {
                    scanItemVH.binding.checkbox.setImageResource(R.drawable.ic_icon_scan_choose_s1)
                } else {
                    scanItemVH.binding.checkbox.setImageResource(R.drawable.ic_clean_no)
                }
                scanItemVH.binding.name.text = namedSelectable.name
                scanItemVH.binding.sizeTv.text = CacheUtils.formatSize(namedSelectable.size, context)
                scanItemVH.binding.icon.setImageDrawable(namedSelectable.icon)
                scanItemVH.binding.stateTv.visibility = if (namedSelectable.checked) View.GONE else View.VISIBLE
                val hasState = scanItemVH.binding.stateTv.visibility == View.VISIBLE
                // re-anchor the icon card depending on whether the state label is shown
                val constraintSet = ConstraintSet()
                constraintSet.clone(scanItemVH.binding.itemLayout)
                // ConstraintSet side constants: 3 is TOP, 4 is BOTTOM, 6 is START, and 0 is the
                // parent id. Both vertical anchors are cleared first, so old constraints from a
                // recycled row do not stay.
                constraintSet.clear(R.id.icon_card, 3)
                constraintSet.clear(R.id.icon_card, 4)
                // With the state label shown, the icon card lines up its top with the name's top.
                // Without it, the card is pinned to the parent's top and bottom, which centers it
                // vertically.
                if (hasState) {
                    constraintSet.connect(R.id.icon_card, 3, R.id.name, 3)
                    constraintSet.connect(R.id.icon_card, 6, 0, 6)
                } else {
                    constraintSet.connect(R.id.icon_card, 6, 0, 6)
                    constraintSet.connect(R.id.icon_card, 3, 0, 3)
                    constraintSet.connect(R.id.icon_card, 4, 0, 4)
                }
                constraintSet.applyTo(scanItemVH.binding.itemLayout)
                scanItemVH.itemView.setClickAction(CheckToggleListener(namedSelectable, scanItemVH))
            }

            else -> {
                // Covers view type 2. Type 6 never gets here, because onBindViewHolder skips it.
                val junkVH = holder as JunkViewHolder
                val context = junkVH.itemView.context
                if (junkItem.checkedState == 1) {
                    junkVH.binding.checkbox.setImageResource(R.drawable.ic_icon_scan_choose_s1)
                } else {
                    junkVH.binding.checkbox.setImageResource(R.drawable.ic_clean_no)
                }
                junkVH.binding.name.text = junkItem.title
                junkVH.binding.sizeTv.text = CacheUtils.formatSize(junkItem.size, context)
                junkVH.binding.icon.setImageDrawable(junkItem.icon)
                junkVH.itemView.setClickAction(JunkItemCheckListener(junkItem, junkVH))
            }
        }
        // A lone child gets the rounded bottom background and a visible bottom space. The first of
        // several children and every middle child get the normal background, and the last child
        // gets the rounded end. For example, with 3 children, positions 0 and 1 are normal and 2
        // is rounded. bottom_space may be absent, hence the null-safe calls.
        if (junkCategory.childCount() == 1) {
            holder.itemView.setBackgroundResource(R.drawable.junk_bottom_corner_bg)
            val bottomSpace = holder.itemView.findViewById<View>(R.id.bottom_space)
            bottomSpace?.visibility = View.VISIBLE
        } else if (position == 0) {
            holder.itemView.setBackgroundResource(R.drawable.junk_normal_bg)
            val bottomSpace = holder.itemView.findViewById<View>(R.id.bottom_space)
            bottomSpace?.visibility = View.GONE
        } else if (position == junkCategory.childCount() - 1) {
            val bottomSpace = holder.itemView.findViewById<View>(R.id.bottom_space)
            bottomSpace?.visibility = View.VISIBLE
            holder.itemView.setBackgroundResource(R.drawable.junk_bottom_corner_bg)
        } else {
            holder.itemView.setBackgroundResource(R.drawable.junk_normal_bg)
            val bottomSpace = holder.itemView.findViewById<View>(R.id.bottom_space)
            bottomSpace?.visibility = View.GONE
        }
    }

    /**
     * Inflates and binds the layout for view types 2 to 6. Each required child view is looked up
     * in turn, and the first one missing causes a NullPointerException naming its resource. Type 3
     * is an app item with a nested file list, 4 a file item, 5 an APK item, 6 a footer, and any
     * other type the plain junk_item layout.
     */
    fun createItemViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolderBase {
        if (viewType == 3) {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.junk_app_item, viewGroup, false)
            // id of the first required child view that is not found
            var missingId = R.id.bottom_space
            // A missing view returns from the labelled lambda, so control falls through to the
            // throw with missingId still holding that view's id. Because run is inline, the return
            // inside it leaves the whole function with a holder.
            run bind@{
                val bottomSpace = ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind
                missingId = R.id.cache_file_expand_layout
                val cacheFileExpandLayout = ViewBindings.findChildViewById<View>(view, missingId) as ExpandableLayout? ?: return@bind
                missingId = R.id.cache_file_List
                val cacheFileList = ViewBindings.findChildViewById<View>(view, missingId) as RecyclerView? ?: return@bind
                missingId = R.id.checkbox
                val checkbox = ViewBindings.findChildViewById<View>(view, missingId) as ImageView? ?: return@bind
                missingId = R.id.icon
                val icon = ViewBindings.findChildViewById<View>(view, missingId) as ImageView? ?: return@bind
                missingId = R.id.icon_card
                val iconCard = ViewBindings.findChildViewById<View>(view, missingId) as CardView? ?: return@bind
                missingId = R.id.item_layout
                val itemLayout = ViewBindings.findChildViewById<View>(view, missingId) as ConstraintLayout? ?: return@bind
                missingId = R.id.name
                val name = ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: return@bind
                missingId = R.id.size_tv
                val sizeTv = ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: return@bind
                missingId = R.id.tv_added_whitelist
                val tvAddedWhitelist = ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: return@bind
                val binding = JunkAppItemBinding(
                    view as ConstraintLayout, bottomSpace, cacheFileExpandLayout, cacheFileList, checkbox, icon,
                    iconCard, itemLayout, name, sizeTv, tvAddedWhitelist
                )
                // The app-item holder receives the white-list checker, and this adapter handles
                // its long clicks and its nested file-row clicks.
                val viewHolder = JunkItemViewHolder(binding, selectionManager)
                viewHolder.longClickListener = this
                viewHolder.childClickListener = this
                return viewHolder
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        // File-item rows report checkbox taps back to this adapter through their listener.
        if (viewType == 4) {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.junk_app_file_item, viewGroup, false)
            var missingId = R.id.checkbox
            run bind@{
                val checkbox = ViewBindings.findChildViewById<View>(view, missingId) as ImageView? ?: return@bind
                missingId = R.id.icon
                val icon = ViewBindings.findChildViewById<View>(view, missingId) as ImageView? ?: return@bind
                missingId = R.id.item_layout
                val itemLayout = ViewBindings.findChildViewById<View>(view, missingId) as ConstraintLayout? ?: return@bind
                missingId = R.id.name
                val name = ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: return@bind
                missingId = R.id.size_tv
                val sizeTv = ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: return@bind
                val binding = JunkAppFileItemBinding(view as ConstraintLayout, checkbox, icon, itemLayout, name, sizeTv)
                val viewHolder = SizeSelectorViewHolder(binding)
                viewHolder.listener = this
                return viewHolder
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        // The APK layout also needs icon_card, item_layout and state_tv, which bindItemView later
        // moves around with a ConstraintSet.
        if (viewType == 5) {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.junk_apk_item, viewGroup, false)
            var missingId = R.id.checkbox
            run bind@{
                val checkbox = ViewBindings.findChildViewById<View>(view, missingId) as ImageView? ?: return@bind
                missingId = R.id.icon
                val icon = ViewBindings.findChildViewById<View>(view, missingId) as ImageView? ?: return@bind
                missingId = R.id.icon_card
                val iconCard = ViewBindings.findChildViewById<View>(view, missingId) as CardView? ?: return@bind
                missingId = R.id.item_layout
                val itemLayout = ViewBindings.findChildViewById<View>(view, missingId) as ConstraintLayout? ?: return@bind
                missingId = R.id.name
                val name = ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: return@bind
                missingId = R.id.size_tv
                val sizeTv = ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: return@bind
                missingId = R.id.state_tv
                val stateTv = ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: return@bind
                val binding = JunkApkItemBinding(
                    view as ConstraintLayout, checkbox, icon, iconCard, itemLayout, name, sizeTv, stateTv
                )
                val viewHolder = ScanItemViewHolder(binding)
                viewHolder.listener = this
                return viewHolder
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        // Catches every type other than 3, 4, 5 and 6, which in practice is type 2.
        if (viewType != 6) {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.junk_item, viewGroup, false)
            var missingId = R.id.checkbox
            run bind@{
                val checkbox = ViewBindings.findChildViewById<View>(view, missingId) as ImageView? ?: return@bind
                missingId = R.id.icon
                val icon = ViewBindings.findChildViewById<View>(view, missingId) as ImageView? ?: return@bind
                missingId = R.id.item_layout
                val itemLayout = ViewBindings.findChildViewById<View>(view, missingId) as ConstraintLayout? ?: return@bind
                missingId = R.id.name
                val name = ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: return@bind
                missingId = R.id.size_tv
                val sizeTv = ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: return@bind
                val binding = JunkItemBinding(view as ConstraintLayout, checkbox, icon, itemLayout, name, sizeTv)
                val viewHolder = JunkViewHolder(binding)
                viewHolder.listener = this
                return viewHolder
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        // The footer for removable categories has no child views to check; its holder only wraps
        // the root layout.
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.junk_footer, viewGroup, false)
        Objects.requireNonNull(view, "rootView")
        val binding = JunkFooterBinding(view as ConstraintLayout)
        return MireRiaHolder(binding)
    }

    /**
     * Turns the position into group and child indexes. The header gets its group index plus the
     * current selectMode and expandMode before binding, and child rows get both indexes before
     * bindItemView reads them.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // binding errors are swallowed so one bad row does not break the list
        try {
            val flatRef = flatData.flatAt(position)
            val junkCategory = getGroup(flatRef.groupIndex) as JunkCategory
            val itemType = viewHolder.itemViewType
            if (itemType == 1) {
                val junkGVH = viewHolder as JunkItemViewHolder2
                junkGVH.groupIndex = flatRef.groupIndex
                junkGVH.showCheckbox = selectMode
                junkGVH.animateTopSpace = expandMode
                // A separate try lets the arrow rotation below still be set even if the header
                // bind fails.
                try {
                    junkGVH.bind(junkCategory)
                } catch (t: Throwable) {
                }
                if (junkCategory.isExpanded) {
                    // A non-empty payload means a partial update after expanding, so the arrow
                    // turns from its current angle to 180 degrees over 300 ms. A full bind sets
                    // the angle at once.
                    if (payloads.isNotEmpty()) {
                        val duration = 300L
                        val animate = ObjectAnimator.ofFloat(
                            junkGVH.binding.categoryArrow, View.ROTATION, 180f)
                        animate.setDuration(duration)
                        animate.start()
                    } else {
                        junkGVH.binding.categoryArrow.rotation = 180f
                    }
                } else {
                    // Collapsing is left to the holder, which gets the payloads so it can choose
                    // whether to animate.
                    junkGVH.collapseArrow(payloads)
                }
            } else if (itemType != 6) {
                val junkVH = viewHolder as ViewHolderBase
                junkVH.groupIndex = flatRef.groupIndex
                junkVH.childIndex = flatRef.childIndex
                bindItemView(junkVH, junkCategory, flatRef.childIndex)
            }
            flatRef.recycle()
        } catch (t: Throwable) {
        }
    }

    /**
     * Types 2 to 6 are handed to createItemViewHolder. Type 1 builds the category header here, and
     * any other type throws IllegalArgumentException.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder

        if (viewType != 3) {
            if (viewType != 4) {
                if (viewType != 5) {
                    when (viewType) {
                        1 -> {
                            val inflater = LayoutInflater.from(viewGroup.context)
                            val itemView = inflater.inflate(R.layout.junk_group_item, viewGroup, false)

                            // id of the first required child view that is not found
                            var missingId = R.id.category_arrow
                            // The same labelled-run pattern as createItemViewHolder: the first
                            // missing header view ends the lambda and is named in the exception.
                            run bind@{
                                val categoryArrow = ViewBindings.findChildViewById<View>(itemView, missingId) as ImageView? ?: return@bind
                                missingId = R.id.categoryName
                                val categoryName = ViewBindings.findChildViewById<View>(itemView, missingId) as TextView? ?: return@bind
                                missingId = R.id.checkedBox
                                val checkedBox = ViewBindings.findChildViewById<View>(itemView, missingId) as ImageView? ?: return@bind
                                missingId = R.id.cl_end
                                val clEnd = ViewBindings.findChildViewById<View>(itemView, missingId) as ConstraintLayout? ?: return@bind
                                missingId = R.id.full_black_bg
                                val fullBlackBg = ViewBindings.findChildViewById<View>(itemView, missingId) ?: return@bind
                                missingId = R.id.groupItemLayout
                                val groupItemLayout = ViewBindings.findChildViewById<View>(itemView, missingId) as ConstraintLayout? ?: return@bind
                                missingId = R.id.half_black_bg_bottom
                                val halfBlackBgBottom = ViewBindings.findChildViewById<View>(itemView, missingId) ?: return@bind
                                missingId = R.id.half_black_bg_top
                                val halfBlackBgTop = ViewBindings.findChildViewById<View>(itemView, missingId) ?: return@bind
                                missingId = R.id.iv_help
                                val ivHelp = ViewBindings.findChildViewById<View>(itemView, missingId) as ImageView? ?: return@bind
                                missingId = R.id.progressbar
                                val progressbar = ViewBindings.findChildViewById<View>(itemView, missingId) as ProgressBar? ?: return@bind
                                missingId = R.id.scan_finish_iv
                                val scanFinishIv = ViewBindings.findChildViewById<View>(itemView, missingId) as ImageView? ?: return@bind
                                missingId = R.id.size_tv
                                val sizeTv = ViewBindings.findChildViewById<View>(itemView, missingId) as TextView? ?: return@bind
                                missingId = R.id.top_space
                                val topSpace = ViewBindings.findChildViewById<View>(itemView, missingId) as Space? ?: return@bind
                                missingId = R.id.view_checkbox_click
                                val viewCheckboxClick = ViewBindings.findChildViewById<View>(itemView, missingId) ?: return@bind
                                val binding = JunkGroupItemBinding(
                                    itemView as ConstraintLayout, categoryArrow, categoryName, checkedBox, clEnd,
                                    fullBlackBg, groupItemLayout, halfBlackBgBottom, halfBlackBgTop, ivHelp,
                                    progressbar, scanFinishIv, sizeTv, topSpace, viewCheckboxClick
                                )
                                val groupHolder = JunkItemViewHolder2(binding, clickListener)
                                // Header holders are never put back in RecyclerView's recycled
                                // pool, so each header keeps its own holder. The holder gets the
                                // adapter as its callback and item-click listener, and itemCount
                                // is set to the group count minus one.
                                groupHolder.setIsRecyclable(false)
                                groupHolder.callback = this
                                groupHolder.itemCount = flatData.groups.size - 1
                                groupHolder.itemClickListener = this
                                return groupHolder
                            }
                            throw NullPointerException(
                                "Missing required view with ID: " + itemView.resources.getResourceName(missingId))
                        }
                        2 -> viewHolder = createItemViewHolder(viewGroup, viewType)
                        else -> {
                            if (viewType == 6) {
                                viewHolder = createItemViewHolder(viewGroup, viewType)
                            } else {
                                // Any type that getItemViewType never returns ends up here.
                                throw IllegalArgumentException("viewType is not valid")
                            }
                        }
                    }
                } else {
                    viewHolder = createItemViewHolder(viewGroup, viewType)
                }

            } else {
                viewHolder = createItemViewHolder(viewGroup, viewType)
            }
        } else {
            viewHolder = createItemViewHolder(viewGroup, viewType)
        }

        return viewHolder
    }

}
