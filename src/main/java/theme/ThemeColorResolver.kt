package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Picks a colour by the system's dark-mode setting, read again when the configuration changes.
 */
object ThemeColorResolver {

    @Composable
    fun resolve(light: Color, dark: Color): Color = if (isSystemInDarkTheme()) dark else light
}
