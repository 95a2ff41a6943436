/*
 * Renders the country field as a tap target rather than a text box. It uses TypeAheadInputField
 * with the country label and a location icon, and calls onSelectCountry when tapped; the shown
 * text comes entirely from the caller.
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
fun CountryInputField(
    text: String,
    modifier: Modifier = Modifier,
    onSelectCountry: () -> Unit = {},
    enabled: Boolean = true,
) {
    TypeAheadInputField(
        modifier =
            modifier.semantics {
                role = Role.Button
            },
        text = text,
        label = stringResource(AppStrings.country_label),
        onClick = onSelectCountry,
        onClickLabel = stringResource(AppStrings.country_field_cd),
        enabled = enabled,
        trailingIcon = @Composable { Icon(painter = painterResource(id = R.drawable.ds_ic_location_global), contentDescription = null) },
    )
}
