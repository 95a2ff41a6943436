/*
 * Renders a vertical list of single-choice rows. SelectableGroup stacks its children 16dp apart
 * inside a selectable-group semantics container, and each SingleSelectItem draws a bordered,
 * rounded row whose colors come from the private animate helpers, keyed on the enabled and
 * isSelected flags. No selection state is held here: the caller passes isSelected and must update
 * it from onSelected, so the border and check icon change only when the caller recomposes with a
 * new value.
 */
package com.alsatro.design.compose.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import theme.AppTheme
import icons.DesignIcons
import icons.check

@Composable
fun SelectableGroup(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Column(
        modifier = modifier.selectableGroup(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        content()
    }
}


@Composable
fun SingleSelectItem(
    text: String,
    modifier: Modifier = Modifier,
    onSelected: () -> Unit = {},
    isSelected: Boolean = false,
    enabled: Boolean = true,
) {
    // Only the border color depends on isSelected; text, icon and background colors change with
    // enabled alone.
    val borderColor by animateBorderColorAsState(enabled, isSelected)
    val textColor by animateTextColorAsState(enabled)
    val iconColor by animateIconColorAsState(enabled)
    val backgroundColor by animateBackgroundColorAsState(enabled)

    // Disabled rows get no click handler, so onSelected cannot fire and no click semantics are
    // added.
    val clickableModifier = if (enabled) {
        Modifier.clickable(onClick = onSelected, role = Role.Checkbox)
    } else {
        Modifier
    }

    // Border comes before clip so the rounded clip does not cut the 2dp stroke. Background after
    // clip fills only the rounded area, and clickable sits before padding so the padded area also
    // takes clicks.
    Row(
        modifier = modifier
            .border(width = 2.dp, color = borderColor, shape = RoundedCornerShape(8.dp))
            .clip(shape = RoundedCornerShape(8.dp))
            .background(color = backgroundColor)
            .then(clickableModifier)
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = textColor,
            style = AppTheme.typography.body.large
        )
        // The icon animates in and out whenever isSelected flips instead of appearing abruptly.
        AnimatedVisibility(visible = isSelected) {
            Icon(
                DesignIcons.check,
                contentDescription = "Checked",
                modifier = Modifier.size(20.dp),
                tint = iconColor
            )
        }
    }
}

@Composable
private fun animateBackgroundColorAsState(enabled: Boolean): State<Color> {
    // The background depends only on enabled, so selected and unselected rows share a fill.
    val colorTo = if (enabled) AppTheme.colors.primary else AppTheme.colors.selection.surfaceVariant
    // When colorTo changes between recompositions, the returned State animates from the current
    // color to the new target; the label names the animation in tooling.
    return animateColorAsState(
        targetValue = colorTo,
        label = "selected background color"
    )
}

@Composable
private fun animateBorderColorAsState(enabled: Boolean, isSelected: Boolean): State<Color> {
    // For example, an enabled selected row gets the primary selection color, and a disabled
    // selected row gets onSurface. Unselected rows use outline whether or not they are enabled.
    val colorTo = when {
        enabled && isSelected -> AppTheme.colors.selection.primary
        enabled && !isSelected -> AppTheme.colors.selection.outline
        !enabled && isSelected -> AppTheme.colors.selection.onSurface
        !enabled && !isSelected -> AppTheme.colors.selection.outline
        else -> AppTheme.colors.selection.outline
    }
    return animateColorAsState(
        targetValue = colorTo, label = "selected border color"
    )
}

@Composable
private fun animateIconColorAsState(enabled: Boolean): State<Color> {
    val colorTo = if (enabled) AppTheme.colors.selection.primary else AppTheme.colors.selection.onSurface
    return animateColorAsState(
        targetValue = colorTo,
        label = "selected icon color"
    )
}

@Composable
private fun animateTextColorAsState(enabled: Boolean): State<Color> {
    val colorTo = if (enabled) AppTheme.colors.onPrimary else AppTheme.colors.selection.onSurface
    return animateColorAsState(
        targetValue = colorTo,
        label = "selected text color"
    )
}
