package com.alsatro.design.compose

import androidx.compose.ui.graphics.Color

/**
 * The brand's deep tone: label fills in dark mode, label text and icons in light mode.
 */
val BrandDark = Color(0xFF3B1E87)

/**
 * A faint brand tint behind highlighted facts.
 */
val BrandGlow = Color(0xFFEDE7FF)

/**
 * Thin dividers and quiet fills.
 */
val DividerLight = Color(0xFFE4E1EC)

/**
 * Dividers and borders that must stand out from the surface.
 */
val DividerStrong = Color(0xFFB9B4C7)

/**
 * Dark grey text on light fills.
 */
val OutlineLight = Color(0xFF2B2930)

/**
 * The warm accent: label fills and the checked dislike icon.
 */
val WarningColor = Color(0xFFF2A65A)

/**
 * Light grey text and icons on dark backgrounds.
 */
val OnSurfaceVariant = Color(0xFFCAC4D0)

/**
 * Dark grey text and icons on light backgrounds.
 */
val SurfaceLight = Color(0xFF49454F)

/**
 * The brand's strong tone, for text that marks a state (an expired job).
 */
val FocusRing = Color(0xFF6750A4)

/**
 * A pale fill behind [FocusRing] text.
 */
val HoverLight = Color(0xFFF3EDF7)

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
 * Brand-toned text on light backgrounds.
 */
val ShadowLight = Color(0xFF6750A4)

val WhiteColor = Color(0xFFFFFFFF)

/**
 * The checked save icon.
 */
val SaveColor = Color(0xFF2E7D32)

/**
 * [WarningColor], for callers that read it with a call.
 */
fun WarningColor(): Color = WarningColor

/**
 * [OnSurfaceVariant], for callers that read it with a call.
 */
fun OnSurfaceVariant(): Color = OnSurfaceVariant

/**
 * [FocusRing], for callers that read it with a call.
 */
fun FocusRing(): Color = FocusRing

/**
 * [SaveColor], for callers that read it with a call.
 */
fun SaveColor(): Color = SaveColor
