package theme

import androidx.compose.ui.graphics.Color

/**
 * Fill behind a loaded user avatar, by system theme.
 */
val avatarBackgroundLight = Color(0xFFE6E4E9)

val avatarBackgroundDark = Color(0xFF36343B)
