/*
 * Draws one full-width, clickable list row of fixed height, with a text label between an optional
 * leading icon and an optional trailing icon. An outer Box holds the background colour and the
 * click handler, and an inner Row lays out the icons and the text.
 */
package com.alsatro.design.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import theme.AppTheme

/**
 * The caller's modifier comes first, so anything it adds wraps around the fill, background and
 * click area. The click area is the whole Box, including the Row's horizontal padding.
 */
@Composable
fun ListItem(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    leadingIcon: Painter? = null,
    leadingIconContentDescription: String? = null,
    leadingIconTint: Color = AppTheme.colors().icon().value,
    trailingIcon: Painter? = null,
    trailingIconContentDescription: String? = null,
    trailingIconTint: Color = AppTheme.colors().icon().value,
) = Box(
    modifier = modifier
        .fillMaxWidth()
        .background(AppTheme.colors().background())
        .clickable(onClick = onClick),
) {
    // The height is fixed at 48dp, so a long label gets no extra vertical room, and the 24dp
    // padding insets the content on both sides.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(horizontal = 24.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // A null leadingIcon drops both the image and its spacer, so the text starts right at the
        // padding; a non-null icon is drawn at 16dp and tinted all over.
        if (leadingIcon != null) {
            Image(
                painter = leadingIcon,
                contentDescription = leadingIconContentDescription,
                modifier = Modifier.size(16.dp),
                colorFilter = ColorFilter.tint(leadingIconTint),
            )
            Spacer(modifier = Modifier.width(12.dp))
        }

        // weight(1f) gives the text whatever width the icons leave, which keeps the trailing icon
        // at the right edge. With both icons present, that is the full width minus 104dp: 48dp of
        // padding plus 56dp for the icons and spacers.
        Text(
            text = text,
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .wrapContentHeight(Alignment.CenterVertically),
            color = AppTheme.colors().text(),
            style = AppTheme.typography().body().textStyle(),
        )
        if (trailingIcon != null) {
            // The spacer comes before the image, so the 12dp gap always sits between the text and
            // the icon.
            Spacer(modifier = Modifier.width(12.dp))
            Image(
                painter = trailingIcon,
                contentDescription = trailingIconContentDescription,
                modifier = Modifier.size(16.dp),
                colorFilter = ColorFilter.tint(trailingIconTint),
            )
        }
    }
}
