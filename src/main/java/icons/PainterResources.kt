package icons

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

/**
 * Painters for the icons of the design system's containers, from a set of drawables.
 */
object PainterResources {

    /**
     * The close icon of a bottom sheet.
     */
    @Composable
    fun sheetIcon(drawables: DrawableIds): Painter = painterResource(drawables.close)
}
