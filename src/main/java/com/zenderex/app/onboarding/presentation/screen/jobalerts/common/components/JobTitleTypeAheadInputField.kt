/*
 * Picks one of two job title inputs depending on isTypeAheadSupported. In type-ahead mode the
 * field is a tap target with a search icon that calls onPickJobTitle, and typing is not offered.
 * Otherwise it is an editable field that reports each edit through onValueChanged. Both share the
 * label, the modifier and the enabled flag, and each mode ignores the other mode's callback.
 */
package com.zenderex.app.onboarding.presentation.screen.jobalerts.common.components

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import theme.AppTheme
import com.lorsalin.jobr.R
import com.alsatro.design.compose.components.NonTypeAheadInputField
import com.alsatro.design.compose.components.TypeAheadInputField
import icons.DrawableIds
import icons.fieldIcon

import com.lorsalin.jobr.R.string as AppStrings

private val iconLambda = @Composable { Icon(
        DrawableIds.fieldIcon(),
        contentDescription = "",
        tint = AppTheme.colors.iconTint
    ) }

@Composable
fun JobTitleTypeAheadInputField(
    isTypeAheadSupported: Boolean,
    text: String,
    modifier: Modifier = Modifier,
    onValueChanged: (String) -> Unit = {},
    onPickJobTitle: () -> Unit = {},
    enabled: Boolean = true,
) {
    // In this branch onValueChanged is never called, so text changes must come back through the
    // caller after onPickJobTitle.
    if (isTypeAheadSupported) {
        TypeAheadInputField(
            modifier = modifier.semantics { role = Role.Button },
            text = text,
            label = stringResource(AppStrings.alert_job_title_label),
            onClick = onPickJobTitle,
            onClickLabel = stringResource(AppStrings.job_field_cd),
            enabled = enabled,
            trailingIcon = @Composable { Icon(painter = painterResource(id = R.drawable.ds_ic_search), contentDescription = null) },
        )
    } else {
        // This field takes the plain modifier without the Button role, since here the user types
        // directly and onPickJobTitle is never called.
        NonTypeAheadInputField(
            modifier = modifier,
            text = text,
            label = stringResource(AppStrings.alert_job_title_label),
            onValueChanged = onValueChanged,
            enabled = enabled,
        )
    }
}
