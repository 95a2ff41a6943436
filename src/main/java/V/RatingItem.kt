package V

import androidx.annotation.ColorInt

/**
 * One step of BlueXRating. The track takes [color] while the step is selected; [onSelected] runs
 * each time the slider reaches the step and [onClose], if any, when a touch ends on it.
 */
data class RatingItem(
    @ColorInt val color: Int,
    val onSelected: () -> Unit,
    val onClose: (() -> Unit)? = null,
)
