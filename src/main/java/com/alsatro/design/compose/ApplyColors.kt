package com.alsatro.design.compose

import androidx.compose.ui.graphics.Color

/**
 * The brand colour: selected texts and icons in the light theme.
 */
val BrandPrimary = Color(0xFF6E45A5)

/**
 * A light brand tone that reads on dark fills.
 */
val BrandDark = Color(0xFFCDB4F0)

/**
 * The brand colour's counterpart in the dark theme.
 */
val SuccessDeep = Color(0xFF9FE2B0)

/**
 * Dark text and borders on light fills.
 */
val ShadowLight = Color(0xFF1F1F1F)

/**
 * Plain white.
 */
val WhiteColor = Color(0xFFFFFFFF)

/**
 * A muted border in the dark theme.
 */
val TertiaryPale = Color(0xFF5C5C66)

/**
 * The border of a card that is not selected, in the light theme.
 */
val notSelectedCardBorderColor = Color(0xFFD6D6DC)

/**
 * The text of a selected card, in the light theme.
 */
val selectedButtonTextColor = Color(0xFF35155D)

/**
 * A very light fill that sets content apart from the background.
 */
val DividerLight = Color(0xFFF2F0F5)

/**
 * A light fill, stronger than [DividerLight], for dividers and chips.
 */
val DividerStrong = Color(0xFFDCD6E4)

/**
 * A muted dark tone: text on light fills and, faded, a fill in the dark theme.
 */
val WarningColor = Color(0xFF4A4453)

/**
 * The mark of a required field or a missing part.
 */
val FocusRing = Color(0xFFD32F2F)

/**
 * Content drawn with less emphasis, such as a progress indicator.
 */
val OnSurfaceVariant = Color(0xFF6E6A75)

/** [BrandPrimary], for callers that read it with a call. */
fun BrandPrimary(): Color = BrandPrimary

/** [SuccessDeep], for callers that read it with a call. */
fun SuccessDeep(): Color = SuccessDeep

/** [DividerStrong], for callers that read it with a call. */
fun DividerStrong(): Color = DividerStrong

/** [WarningColor], for callers that read it with a call. */
fun WarningColor(): Color = WarningColor

/** [FocusRing], for callers that read it with a call. */
fun FocusRing(): Color = FocusRing
