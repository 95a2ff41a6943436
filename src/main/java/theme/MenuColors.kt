package theme

import androidx.compose.ui.graphics.Color

/** Text of actions that destroy something (deleting the account), on light backgrounds. */
val DestructiveColor = Color(0xFFC62828)

/** [DestructiveColor] for dark backgrounds. */
val DestructiveColorVariant = Color(0xFFFF8A80)
