package theme

import androidx.compose.ui.graphics.Color

/** An action's colour (text and icon) on a light background. */
val primaryLight = Color(0xFF5B2FD0)

/** An action's colour on a dark background. */
val primaryDark = Color(0xFFB9A4F5)

/** A disabled action's colour on a light background. */
val disabledLight = Color(0xFF9E9E9E)

/** A disabled action's colour on a dark background. */
val disabledDark = Color(0xFF616161)
