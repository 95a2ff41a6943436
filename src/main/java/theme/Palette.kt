package theme

import androidx.compose.ui.graphics.Color

/**
 * Colours of the profile visibility options' titles and check mark: the selected option stands out
 * in the brand colour, the others stay in plain text colour (light and dark theme each).
 */
object Palette {
    val selectedLight = Color(0xFF3D5AFE)
    val selectedDark = Color(0xFF8C9EFF)
    val unselectedLight = Color(0xFF1F1F1F)
    val unselectedDark = Color(0xFFE6E6E6)
}
