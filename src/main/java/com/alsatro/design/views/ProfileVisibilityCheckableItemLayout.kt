/*
 * A checkable row whose checked flag drives its child views and its drawable state. A click always
 * checks it and toggle does nothing, so only setChecked or uncheck can clear it. setChecked
 * updates the bound check button, description and chevron, then refreshes the drawable state so
 * backgrounds can react to state_checked.
 */
package com.alsatro.design.views

import databinding.ProfileVisibilityCheckableItemBinding as ApplyCommand
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

@StabilityInferred(parameters = 0)
class ProfileVisibilityCheckableItemLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Checkable {

    companion object {
        private val CHECKED_STATE_SET: IntArray = intArrayOf(
            android.R.attr.state_checked
        )
    }

    private var checked: Boolean = false

    override fun toggle() = Unit

    fun click() {
        performClick()
    }

    fun uncheck() = setChecked(false)

    override fun isChecked(): Boolean = checked

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Asks for one extra slot so state_checked can be merged into the array without resizing
        // it.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) View.mergeDrawableStates(
            drawableState,
            CHECKED_STATE_SET
        )
        return drawableState
    }

    override fun performClick(): Boolean {
        // Checks before calling super, so click listeners already see the row as checked.
        isChecked = true
        return super.performClick()
    }

    override fun setChecked(checked: Boolean) {
        // With no binding attached, the child updates are skipped, but the flag and the drawable
        // state still change.
        val binding = DataBindingUtil.getBinding<ApplyCommand>(this)
        binding?.checkButton?.isChecked = checked
        binding?.description?.visibility = if (checked) View.VISIBLE else View.GONE
        binding?.chevron?.isActivated = checked
        this.checked = checked
        refreshDrawableState()
    }
}
