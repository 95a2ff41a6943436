package widget

import androidx.annotation.ColorInt

/**
 * One button of a [ToggleButtonGroup]: its colour, what to show when it is the selected one
 * ([onShown]), and what to do when the user picks it ([onSelected]).
 */
class ToggleButtonItem(
    @ColorInt val color: Int,
    val onShown: () -> Unit,
    val onSelected: () -> Unit,
)
