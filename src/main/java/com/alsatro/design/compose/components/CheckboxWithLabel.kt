/*
 * Wraps the Material checkbox with theme colours and a spoken label.
 */
package com.alsatro.design.compose.components

import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import theme.AppTheme

/**
 * A checkbox that accessibility services announce by [label]; the visible text beside it is the
 * caller's.
 */
@Composable
fun CheckboxWithLabel(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    label: String,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
) {
    // The semantics label is added to the caller's modifier. The box shows only the checked value
    // passed in, so it changes only when the caller recomposes with the new value from
    // onCheckedChange. It uses a primary fill, an onPrimary checkmark and an outline border while
    // unchecked.
    Checkbox(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier.semantics { contentDescription = label },
        enabled = enabled,
        colors = CheckboxDefaults.colors(
            checkedColor = AppTheme.colors.primary,
            uncheckedColor = AppTheme.colors.outline,
            checkmarkColor = AppTheme.colors.onPrimary,
        ),
    )
}
