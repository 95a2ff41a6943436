/*
 * Pairs a wrapping container with a themed filter chip, so that a set of chips spreads across as
 * many rows as it needs.
 */
package com.alsatro.design.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppTheme

/**
 * Chips side by side, wrapping onto new rows 8dp apart.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun chipGroup(
    horizontalArrangement: Arrangement.Horizontal = Arrangement.spacedBy(8.dp),
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // The container always fills the width it is given, so wrapping happens at the parent's edge.
    // The caller can change the horizontal gap, but the vertical gap stays 8dp.
    FlowRow(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = horizontalArrangement,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        content()
    }
}

/**
 * A selectable chip; a disabled chip ignores taps and is drawn faded.
 */
@Composable
fun chip(
    text: String,
    isSelected: Boolean,
    enabled: Boolean = true,
    onSelected: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The selection shown comes only from isSelected: a tap calls onSelected, and the chip redraws
    // once the caller recomposes with the new value. Only the selected fill, the selected label
    // colour and the unselected label colour are set; every other colour comes from
    // FilterChipDefaults.
    FilterChip(
        selected = isSelected,
        onClick = onSelected,
        label = { Text(text, style = AppTheme.typography.content.chipLabel) },
        modifier = modifier,
        enabled = enabled,
        colors = FilterChipDefaults.filterChipColors(
            selectedContainerColor = AppTheme.colors.primary,
            selectedLabelColor = AppTheme.colors.onPrimary,
            labelColor = AppTheme.colors.chipText,
        ),
    )
}
