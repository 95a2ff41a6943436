package theme

import androidx.compose.ui.graphics.Color

/** Text links (e.g. the company name in the job details header) on light and dark backgrounds. */
val LinkColorLight = Color(0xFF1A56DB)
val LinkColorDark = Color(0xFF8AB4F8)
