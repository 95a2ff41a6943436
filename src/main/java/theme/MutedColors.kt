package theme

import androidx.compose.ui.graphics.Color

/**
 * The ends of the muted tone of disabled section titles.
 */
val mutedStart = Color(0xFF9E9AA5)

val mutedEnd = Color(0xFF6F6B78)
