package com.alsatro.design.compose

import androidx.compose.ui.graphics.Color

/**
 * A faint brand tint behind highlighted facts.
 */
val BrandGlow = Color(0xFFEDE7FF)

/**
 * Light text on the darker label fills ([WarningColor]).
 */
val OutlineLight = Color(0xFFF5F2FA)

/**
 * Dark grey text and icons on light backgrounds.
 */
val SurfaceLight = Color(0xFF49454F)

/**
 * A pale fill behind [FocusRing] text.
 */
val HoverLight = Color(0xFFFDECEC)

/**
 * Near black fill of the applied badge in light mode.
 */
val OverlayDark = Color(0xFF1D1B20)

/**
 * Light fill and text of the applied badge in dark mode.
 */
val OverlayLight = Color(0xFFE6E0E9)

/**
 * Light text on [OverlayDark].
 */
val OverlayMedium = Color(0xFFE6E0E9)

/**
 * The checked save icon.
 */
val SaveColor = Color(0xFF2E7D32)

/**
 * [SaveColor], for callers that read it with a call.
 */
fun SaveColor(): Color = SaveColor
