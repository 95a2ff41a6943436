package com.alsatro.design.compose.components

import androidx.compose.material3.Icon as MaterialIcon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import theme.AppTheme

/**
 * The text and icon of a row such as a chip: a one-line [Label] and a decorative [Icon], each in
 * the colour given (the current content colour by default).
 */
object MessageText {

    @Composable
    fun Label(text: String, color: Color = AppTheme.colors.textPrimary) {
        Text(text = text, color = color, maxLines = 1)
    }

    @Composable
    fun Icon(painter: Painter, tint: Color = LocalContentColor.current) {
        MaterialIcon(painter = painter, contentDescription = null, tint = tint)
    }
}
