/*
 * Draws a bordered row that acts as one checkbox: the whole row takes the tap, and while selected
 * the border thickens and takes the primary colour.
 */
package com.alsatro.design.compose.components

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import theme.AppTheme

/**
 * A row that can be picked along with others: its label, then a checkbox that shows whether it is
 * picked. A tap anywhere on the row toggles it.
 */
@Composable
fun MultiSelectItem(
    label: @Composable RowScope.() -> Unit,
    selected: Boolean,
    onSelected: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The border switches between 1dp outline and 2dp primary with selected. It only draws, so the
    // content inside the padding does not move when the width changes.
    val shape = RoundedCornerShape(8.dp)
    // clip comes after border, so the ripple from clickable stays within the 8dp corners. The
    // Checkbox role lets accessibility services treat the whole row as a checkbox.
    Row(
        modifier = modifier
            .border(
                width = if (selected) 2.dp else 1.dp,
                color = if (selected) AppTheme.colors.primary else AppTheme.colors.outline,
                shape = shape,
            )
            .clip(shape)
            .clickable(onClick = onSelected, role = Role.Checkbox)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        label()
        // A null onCheckedChange makes the checkbox display-only, so a tap on it falls through to
        // the row and calls onSelected once.
        Checkbox(checked = selected, onCheckedChange = null)
    }
}
