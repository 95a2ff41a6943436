package com.alsatro.design.compose

import androidx.compose.ui.graphics.Color

/**
 * A light tone: the fill behind coloured letters and content drawn on dark or saturated fills.
 */
val SecondaryLight = Color(0xFFF5F2FA)

/**
 * No fill at all: what it is drawn over shows through.
 */
val TransparentColor = Color(0x00000000)

/**
 * [SecondaryLight], for callers that read it with a call.
 */
fun SecondaryLight(): Color = SecondaryLight

/**
 * [TransparentColor], for callers that read it with a call.
 */
fun TransparentColor(): Color = TransparentColor
