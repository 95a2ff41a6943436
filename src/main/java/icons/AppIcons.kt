package icons

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

/**
 * The app's icons as painters, each an extension property beside it.
 */
object AppIcons

/**
 * The close (cross) icon.
 */
val AppIcons.Close: Painter
    @Composable
    get() = painterResource(DrawableIds.close)
