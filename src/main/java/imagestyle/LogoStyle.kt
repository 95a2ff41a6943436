package imagestyle

import androidx.annotation.ColorInt
import androidx.annotation.Px

/**
 * How a company logo is shown: scaled to [width] by [height] pixels over a [backgroundColor]
 * fill.
 */
data class LogoStyle(
    @ColorInt val backgroundColor: Int,
    @Px val width: Int,
    @Px val height: Int,
)
