package theme

import androidx.compose.ui.graphics.Color

/**
 * Fixed colours for the cards that follow the system's dark setting on their own, outside
 * [AppTheme]: each pair is the dark-mode and the light-mode value.
 */
object ColorPalette {
    val titleDark = Color(0xFFF2F1F6)
    val titleLight = Color(0xFF1D1B26)

    val surfaceDark = Color(0xFF26232F)
    val surfaceLight = Color(0xFFFFFFFF)

    val borderDark = Color(0xFF4A4657)
    val borderLight = Color(0xFFD9D6E2)

    val darkThemeText = Color(0xFFF2F1F6)
    val lightThemeText = Color(0xFF1D1B26)
}
