package app.junk.scan

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.view.View
import cylalin.activity.SizeAndConfigUtils
import cylalin.activity.AppHelpers
import androidx.constraintlayout.widget.ConstraintLayout
import app.welromex.AppResources
import app.base.BaseViewHolder2
import app.clean.CacheUtils
import androidx.core.content.ContextCompat
import app.junk.binding.JunkGroupItemBinding
import app.junk.selection.getItemCount
import app.junk.selection.JunkCategory
import app.junk.selection.JunkFolderItem
import app.junk.listener.OnItemActionListener
import app.view.setClickAction
import selravex.applockfinger.fingerprintapplock.R

class JunkItemViewHolder2(
    val viewBinding: JunkGroupItemBinding,
    val temporaryFilesOnClickListener: View.OnClickListener?
) : BaseViewHolder2(viewBinding.root) {

    var callback: OnItemActionListener? = null
    var showCheckbox = false
    var animateTopSpace = false
    var itemCount = 4

    val checkDrawable: Drawable? = AppHelpers.getDrawable(
        AppHelpers.getAppContext(), R.drawable.junk_checkbox_multi_drawable_new
    ) as? LevelListDrawable

    init {
        // Passes the check level stored in the tag to the callback
        viewBinding.checkboxArea.setClickAction { view ->
            val tag = view.tag
            if (tag is Int) {
                callback?.onItemAction(layoutPosition, item, tag)
            }
        }
        val ctx = itemView.context
        val sizePx = SizeAndConfigUtils.dpToPx(ctx, 18f).toInt()
        checkDrawable?.setBounds(0, 0, sizePx, sizePx)
    }

    override fun collapseArrow(list: List<Any>) {
        if (list.isNotEmpty()) {
            val anim = ObjectAnimator.ofFloat(viewBinding.arrow, View.ROTATION, 0f).setDuration(300)
            anim.start()
        } else {
            viewBinding.arrow.rotation = 0f
        }
        viewBinding.contentBackground.setBackgroundResource(R.drawable.junk_bg_clean_item)
    }

    fun bind(category: JunkCategory) {
        val ctx = itemView.context

        viewBinding.title.text = when (category.sortOrder) {
            1    -> AppResources.getString3(R.string.ad_junk)
            2    -> AppResources.getString3(R.string.apk_junk)
            3    -> AppResources.getString3(R.string.app_cache_junk)
            4    -> AppResources.getString3(R.string.residual_junk)
            5    -> AppResources.getString3(R.string.system_file)
            6    -> AppResources.getString3(R.string.temporary_files)
            else -> AppResources.getString3(R.string.empty_folder)
        }

        viewBinding.temporaryFilesButton.visibility = View.GONE
        viewBinding.temporaryFilesButton.setOnClickListener(temporaryFilesOnClickListener)

        if (category.getItemCount() > 0 || category.frozen) {
            // Sum up actually-checked item sizes for display
            var checkedSize = 0L
            for (item in category.items) {
                if (item is JunkFolderItem) {
                    for (file in item.items) {
                        if (file.checked) checkedSize += file.bean.size
                    }
                } else if (item.type == 1) {
                    checkedSize += item.size
                }
            }

            val sizeText = if (category.sizeOverride != null) {
                if (category.frozen) "" else CacheUtils.formatSize(checkedSize, ctx)
            } else {
                CacheUtils.formatSize(category.selectedSize, ctx)
            }
            viewBinding.sizeText.text = sizeText

            if (showCheckbox) viewBinding.checkbox.visibility = View.VISIBLE
            else viewBinding.checkbox.visibility = View.GONE

            if (category.frozen) {
                viewBinding.temporaryFilesButton.visibility = View.VISIBLE
                viewBinding.arrow.visibility = View.GONE
            } else {
                viewBinding.arrow.visibility = View.VISIBLE
            }

            viewBinding.checkbox.setImageDrawable(checkDrawable)
            viewBinding.checkbox.setImageLevel(category.checkState)
            viewBinding.checkboxArea.tag = category.checkState
            viewBinding.sizeText.setTextColor(
                ContextCompat.getColor(ctx, R.color.white)
            )
        } else {
            viewBinding.checkbox.visibility = View.GONE
            viewBinding.arrow.visibility = View.GONE
            viewBinding.sizeText.text = ctx.getString(R.string.no_junk)
            viewBinding.sizeText.setTextColor(
                AppResources.getColor2(R.color.text_second)
            )
        }

        itemView.isEnabled = category.getItemCount() != 0

        if (category.expanded) {
            viewBinding.loadingView.visibility = View.GONE
            viewBinding.finishedView.visibility = View.GONE
            viewBinding.sizeText.visibility = View.VISIBLE
        } else if (category.allChecked) {
            viewBinding.loadingView.visibility = View.GONE
            viewBinding.finishedView.visibility = View.VISIBLE
        } else {
            viewBinding.loadingView.visibility = View.VISIBLE
            viewBinding.arrow.visibility = View.GONE
        }

        if (showCheckbox) {
            val dark = ContextCompat.getColor(ctx, R.color.black)
            viewBinding.middleBackground.setBackgroundColor(dark)
            viewBinding.bottomBackground.setBackgroundColor(dark)
            viewBinding.topBackground.setBackgroundColor(dark)

            if (adapterPosition == DEFAULT_POSITION) {
                viewBinding.topBackground.visibility = View.VISIBLE
                viewBinding.bottomBackground.visibility = View.GONE
                viewBinding.middleBackground.visibility = View.GONE
                viewBinding.topSpace.visibility = View.GONE
            } else {
                viewBinding.topBackground.visibility = View.GONE
                viewBinding.bottomBackground.visibility = View.GONE
                viewBinding.middleBackground.visibility = View.VISIBLE
                if (animateTopSpace) {
                    val animator = ValueAnimator.ofInt(
                        0,
                        ctx.resources.getDimensionPixelSize(R.dimen.dp_10)
                    )
                    animator.addUpdateListener(TopSpaceAnimator.UPDATE_LISTENER)
                    animator.setDuration(200L).start()
                } else {
                    val topSpace = viewBinding.topSpace
                    val params = topSpace.layoutParams as ConstraintLayout.LayoutParams
                    params.height = ctx.resources.getDimensionPixelSize(R.dimen.dp_10)
                    topSpace.layoutParams = params
                }
            }
        } else {
            val mid = ContextCompat.getColor(ctx, R.color.dark_2c2c2e)
            viewBinding.middleBackground.setBackgroundColor(mid)
            viewBinding.bottomBackground.setBackgroundColor(mid)
            viewBinding.topBackground.setBackgroundColor(mid)

            if (adapterPosition == DEFAULT_POSITION) {
                viewBinding.bottomBackground.visibility = View.GONE
                viewBinding.topBackground.visibility = View.VISIBLE
                viewBinding.middleBackground.visibility = View.GONE
                viewBinding.topSpace.visibility = View.GONE
            } else if (adapterPosition == itemCount - 1) {
                viewBinding.bottomBackground.visibility = View.VISIBLE
                viewBinding.topBackground.visibility = View.GONE
                viewBinding.middleBackground.visibility = View.GONE
                viewBinding.topSpace.visibility = View.GONE
            } else {
                viewBinding.bottomBackground.visibility = View.GONE
                viewBinding.topBackground.visibility = View.GONE
                viewBinding.middleBackground.visibility = View.VISIBLE
                viewBinding.topSpace.visibility = View.GONE
            }
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }

    val binding: JunkGroupItemBinding
        get() = viewBinding
}
