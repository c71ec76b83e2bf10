/*
 * Groups junk items under a name and tracks two values: the total size of the checked items and a
 * tri-state checkState (0 none, 1 all, 2 mixed). addItem, setAllChecked and setItemChecked keep
 * selectedSize in step with check changes. updateCheckState recomputes checkState from the leaves
 * and from the children of folders, and it does nothing while the category is frozen.
 */
package app.junk.selection

import def.nodes.JunkGroup

class JunkCategory(val groupName:String,val removable: Boolean,val frozen: Boolean,var sortOrder:Int):JunkGroup<JunkItem>(groupName){
    var checkState:Int=0
    var selectedSize:Long=0
    var allChecked:Boolean=false
    fun addItem(item:JunkItem){
        // Only checked leaves count when added, so a folder adds no size here.
        if(!item.isGroup&& item.checkedState== 1){
            selectedSize+=item.size
        }
        item.setParent(this)
        items.add(item)
    }

    @JvmName("checkAllItems")
    fun setAllChecked(checked: Boolean) {
        // This local shadows the field. Sizes are summed either way, but the sum is stored only
        // when checking.
        var selectedSize=0L
        for(item in items){
            if(item is JunkFolderItem){
                item.setChildrenChecked(checked)
                selectedSize+=item.size
            }else{
                item!!.setChecked(if(checked) 1 else 0)
                selectedSize+=item.size
            }
        }
        this.selectedSize =if(checked)selectedSize else 0
        checkState=if(checked) 1 else 0
    }

    fun setItemChecked(item: JunkItem, checked: Boolean) {
        // Nothing happens if the item already has the requested state, which keeps an item from
        // being counted twice.
        if((item.checkedState==1)!=checked){
            item.setChecked(if(checked) 1 else 0)
            if(checked){
                selectedSize+=item.size
            } else{
                selectedSize-=item.size
            }
            updateCheckState()
        }
    }

    fun updateCheckState() {
        if(frozen) return
        // The value stays -1 if there are no items. Example: a checked leaf sets 1, then a folder
        // child that is unchecked gives mixed, so the result is 2.
        var batchState=-1
        for(item in items){
            item!!
            val subItemChecked=item.isGroup
            var mixed=false
            if(subItemChecked){
                val folderItem=item as JunkFolderItem
                for(subItem in folderItem.children){
                    val state=subItem.checked
                    if (batchState < 0) { // first one
                        batchState = (if(state)1 else 0)
                    } else if (batchState != (if (state) 1 else 0)) {
                        mixed = true
                        break
                    }
                }
                if(!mixed)continue

            }else{
                val state=item.checkedState
                if(batchState<0){
                    batchState=state
                    continue
                }else if(batchState==state)continue
            }


            // Reached only on a mismatch with an earlier leaf or child.
            batchState = 2
            break
        }
        checkState=batchState
    }
}
