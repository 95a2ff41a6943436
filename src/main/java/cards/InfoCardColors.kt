package cards

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Colours of an info card: its fill, its outline, and the title and message text.
 */
@Immutable
data class InfoCardColors(
    val background: Color,
    val border: Color,
    val titleColor: Color,
    val messageColor: Color,
)
