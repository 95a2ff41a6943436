/*
 * Builds one checkable row per data item in a vertical list and wires the rows so that picking one
 * unchecks the others. Tapping any row child except the chevron clicks the row, which checks it,
 * shows its description and calls the item's onSelect. The row's own click listener then unchecks
 * every other row. The chevron only expands or collapses the description and flips its activated
 * look, without changing the selection.
 */
package com.alsatro.design.views

import databinding.ProfileVisibilityCheckableItemBinding as ApplyCommand
import com.lorsalin.jobr.R.layout as LayoutIds
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import s0.Dimens

@StabilityInferred(parameters = 1)
class ProfileVisibilityCheckableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {}

    init {
        orientation = VERTICAL
    }

    private fun selectItem(itemBinding: ApplyCommand, data: VisibilityCheckableData) {
        // click runs performClick, which checks the row and then fires its click listener,
        // unchecking the other rows already added.
        itemBinding.checkableItemContainer.click()
        itemBinding.description.visibility = VISIBLE
        data.onSelect()
    }

    private fun setItemClickListeners(itemBinding: ApplyCommand, data: VisibilityCheckableData) {
        itemBinding.checkableItemContainer.children.forEach {
            // The chevron keeps its own expand/collapse action.
            if (it != itemBinding.chevron) {
                it.setOnClickListener {
                    selectItem(itemBinding, data)
                }
            }
        }
    }

    private fun setExpandActionOnChevron(itemBinding: ApplyCommand) {
        itemBinding.chevron.setOnClickListener {
            // Flips between VISIBLE and GONE; any state other than VISIBLE, INVISIBLE included,
            // becomes VISIBLE.
            itemBinding.description.visibility = (itemBinding.description.visibility == VISIBLE).not().let {
                if (it) VISIBLE else GONE
            }
            it.isActivated = !it.isActivated
        }
    }

    private fun setUncheckActionForNotSelectedItems(view: View) {
        view.setOnClickListener {
            children.forEach {
                // Only row layouts are changed, and the clicked row is skipped.
                if (it is ProfileVisibilityCheckableItemLayout && it != view) it.uncheck()
            }
        }
    }

    fun setVisibilityCheckableData(data: List<VisibilityCheckableData>) {
        // Rebuilds from scratch, so earlier rows and their listeners are dropped.
        removeAllViews()
        data.forEach { visibilityCheckableData ->
            val itemBinding =

                DataBindingUtil.inflate<ApplyCommand>(
                    LayoutInflater.from(context),
                    LayoutIds.profile_visibility_checkable_item,
                    null,
                    true
                )

            itemBinding.setItem(visibilityCheckableData)

            itemBinding.root.layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                // Bottom margin only, which separates each row from the next.
                setMargins(0, 0, 0, Dimens.dp(16))
            }

            setExpandActionOnChevron(itemBinding)
            setItemClickListeners(itemBinding, visibilityCheckableData)

            setUncheckActionForNotSelectedItems(itemBinding.root)

            // An expanded item starts selected. If several items are expanded, only the last stays
            // checked, because each selection unchecks the rows added before it.
            if (visibilityCheckableData.isExpanded) {
                selectItem(itemBinding, visibilityCheckableData)
            }
            addView(itemBinding.root)
        }
    }
}
