package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Fill behind the apply dialogs in the light theme.
 */
val BackgroundLight = Color(0xFFFFFFFF)

/**
 * Fill behind the apply dialogs in the dark theme.
 */
val BackgroundDark = Color(0xFF121212)

/**
 * The brand-coloured header of the apply dialogs.
 */
val HeaderBackground = Color(0xFF35155D)

/**
 * Text and icons drawn on [HeaderBackground].
 */
val OnHeader = Color(0xFFFFFFFF)

/**
 * Surface of a small dialog in the light theme.
 */
val SurfaceLight = Color(0xFFFFFFFF)

/**
 * Surface of a small dialog in the dark theme.
 */
val SurfaceDark = Color(0xFF2B2B2B)

/**
 * Picks a colour by the system's dark-theme setting.
 */
object ThemeColorResolver {
    @Composable
    fun resolve(light: Color, dark: Color): Color =
        if (isSystemInDarkTheme()) dark else light
}
