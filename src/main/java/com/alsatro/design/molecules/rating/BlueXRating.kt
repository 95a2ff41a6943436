/*
 * Shows a list of rating items on a slider whose positions are the item indices, from 0 to size
 * minus one. updateRating or setRatingData stores the list and moves the slider. The slider's
 * change listener maps its value back to an item, tints the active track with that item's color
 * and calls its onSelected, and lifting the finger calls the selected item's onClose. Listeners
 * exist only while the view is attached, and selectedItem is shared by the value path and the
 * touch path.
 */
package com.alsatro.design.molecules.rating

import com.lorsalin.jobr.R.attr as FilterSpecialCharsUseCase
import databinding.BlueXRatingBinding as Navigator2
import V.RatingItem
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.slider.Slider

@StabilityInferred(parameters = 0)
class BlueXRating @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Last item chosen by data or by the slider; the touch listener reads it when a drag ends.
     */
    private var selectedItem: RatingItem? = null

    private var ratingItems: List<RatingItem> = emptyList()

    /**
     * Track color for the disabled state, resolved once from the theme at construction.
     */
    private val inactiveColor = resolveThemeColor(FilterSpecialCharsUseCase.colorDisabled)

    private val binding = Navigator2.inflate(
        LayoutInflater.from(context),
        this,
    )

    private val slider = binding.slider

    /**
     * Placeholder range until data arrives; applySelection then sets the upper end from the list
     * size.
     */
    init {
        slider.valueFrom = 0f
        slider.valueTo = 1f
    }

    private fun applyTrackColor(ratingColor: Int) {
        // Paired by position with colors: the enabled state gets the item color, any other state
        // gets inactiveColor.
        val colorStates = arrayOf(
            intArrayOf(android.R.attr.state_enabled),
            intArrayOf(-android.R.attr.state_enabled)
        )
        val colors = intArrayOf(
            ratingColor,
            inactiveColor
        )
        slider.trackActiveTintList = ColorStateList(colorStates, colors)
    }

    /**
     * Enabled state lives on the slider, not on this layout, so both the getter and the setter go
     * to it.
     */
    override fun isEnabled(): Boolean {
        return binding.slider.isEnabled
    }

    /**
     * Listeners are added on each attach and cleared on detach, so repeated attach cycles don't
     * stack them.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addTouchListener()
        addValueChangeListener()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        slider.clearOnChangeListeners()
        slider.clearOnSliderTouchListeners()
    }

    override fun setEnabled(enabled: Boolean) {
        slider.isEnabled = enabled
    }

    private fun resolveThemeColor(attr: Int): Int {
        val color = TypedValue()
        // Passing true follows references, so data holds the final color value.
        context.theme.resolveAttribute(attr, color, true)
        return color.data
    }

    private fun addValueChangeListener() {
        slider.addOnChangeListener { _, value, _ ->
            handleValueChange(value)
        }
    }

    private fun handleValueChange(value: Float) {
        // Truncates the float to an index, so 2.0 gives item 2; an index outside the list gives
        // null, which clears selectedItem and skips both color and callback.
        val selectedIndex = value.toInt()
        val selectedData = ratingItems.getOrNull(selectedIndex)
        selectedItem = selectedData
        selectedData?.let { ratingItem ->
            applyTrackColor(ratingItem.color)
            ratingItem.onSelected()
        }
    }

    private fun addTouchListener() {
        slider.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) {}
            override fun onStopTrackingTouch(slider: Slider) {
                // Runs only for the item last stored, and only if it has an onClose.
                selectedItem?.let { ratingItem ->
                    ratingItem.onClose?.invoke()
                }
            }
        })
    }

    /**
     * While attached, assigning the value reaches handleValueChange through the change listener.
     */
    fun setSelectedValue(skillLevelIndex: Int) {
        slider.value = skillLevelIndex.toFloat()
    }

    private fun applySelection(selectedIndex: Int, selectedData: RatingItem) {
        // One position per item: five items give a range of 0 to 4.
        slider.valueTo = (ratingItems.size - 1).toFloat()
        // Skips the write when the index already matches, so no change notification is raised for
        // it.
        if (slider.value.toInt() != selectedIndex) slider.value = selectedIndex.toFloat()
        applyTrackColor(selectedData.color)
    }

    fun setRatingData(
        ratingData: List<RatingItem>
    ) {
        // Keeps the current slider position as the selection in the new list.
        val selectedIndex = slider.value.toInt()
        updateRating(
            ratingData,
            selectedIndex
        )
    }

    fun updateRating(
        ratingData: List<RatingItem>,
        selectedIndex: Int,
    ) {
        ratingItems = ratingData

        // Throws if selectedIndex is outside ratingData, which includes any index on an empty
        // list.
        val selectedData = ratingData[selectedIndex]
        selectedItem = selectedData

        applySelection(
            selectedIndex,
            selectedData
        )
    }
}
