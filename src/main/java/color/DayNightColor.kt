package color

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * [day] in the light theme, [night] in the dark theme.
 */
@Composable
fun dayNightColor(day: Color, night: Color): Color = if (isSystemInDarkTheme()) night else day
