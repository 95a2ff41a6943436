package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The design system's vector icons, each an extension property beside it.
 */
object DesignIcons

/**
 * The tick shown on a selected item.
 */
val DesignIcons.check: ImageVector
    get() = Icons.Filled.Check
