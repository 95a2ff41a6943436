package com.zenderex.app.onboarding.presentation.screen.jobalerts.common.components

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics

import com.alsatro.design.R
import com.alsatro.design.compose.components.NonTypeAheadInputField
import com.alsatro.design.compose.components.TypeAheadInputField

import resources.AppStrings

@Composable
fun JobTitleTypeAheadInputField(
    isTypeAheadSupported: Boolean,
    text: String,
    modifier: Modifier = Modifier,
    onValueChanged: (String) -> Unit = {},
    onPickJobTitle: () -> Unit = {},
    enabled: Boolean = true,
) {
    // Each mode wires only one callback. With type-ahead, onPickJobTitle is used and
    // onValueChanged is never called. Without type-ahead, it is the reverse.
    if (isTypeAheadSupported) {
        TypeAheadInputField(
            modifier = modifier.semantics { role = Role.Button },
            text = text,
            label = stringResource(AppStrings.alert_job_title_label),
            onAction = onPickJobTitle,
            contentDescription = stringResource(AppStrings.job_field_cd),
            enabled = enabled,
            leadingIcon = @Composable { Icon(painter = painterResource(id = R.drawable.ds_ic_search), contentDescription = null) },
        )
    } else {
        // This is a plain editable field, so it keeps its default role. The button role applies
        // only to the picker variant above.
        NonTypeAheadInputField(
            modifier = modifier,
            value = text,
            label = stringResource(AppStrings.alert_job_title_label),
            onValueChanged = onValueChanged,
            enabled = enabled,
        )
    }
}
