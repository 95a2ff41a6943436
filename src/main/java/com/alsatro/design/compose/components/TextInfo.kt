/*
 * Renders an information card in Compose. It is a column with the theme background, a 2dp rounded
 * outline and inner padding, holding a medium title, an 8dp gap and medium body text, both in the
 * onSurface color.
 */
package com.alsatro.design.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppTheme

@Composable
fun TextInfo(
    titleText: String,
    bodyText: String,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier starts the chain, so its size or padding applies outside the border.
    // Padding comes last, so it insets the text inside the outline.
    Column(
        modifier = modifier
            .background(color = AppTheme.colors().background)
            .border(
                width = 2.dp,
                color = AppTheme.colors().outline,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(horizontal = 20.dp, vertical = 22.dp)
    ) {
        Text(
            text = titleText,
            color = AppTheme.colors().onSurface,
            style = AppTheme.typography().title.medium
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = bodyText,
            color = AppTheme.colors().onSurface,
            style = AppTheme.typography().body.medium
        )
    }
}
