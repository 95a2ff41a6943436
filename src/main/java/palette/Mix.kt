package palette

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp

/**
 * The colour halfway between [start] and [end].
 */
fun mix(start: Color, end: Color): Color = lerp(start, end, 0.5f)
