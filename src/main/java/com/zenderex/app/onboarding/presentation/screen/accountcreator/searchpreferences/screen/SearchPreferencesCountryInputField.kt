/*
 * Read-only country field: it shows the given text with a localised label and the country icon. A
 * click calls onSelectCountry instead of accepting typed input.
 */
package com.zenderex.app.onboarding.presentation.screen.accountcreator.searchpreferences.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.alsatro.design.compose.components.TypeAheadInputField
import com.lorsalin.jobr.R.string as AppStrings

@Composable
fun SearchPreferencesCountryInputField(
    text: String,
    modifier: Modifier = Modifier,
    onSelectCountry: () -> Unit = {},
    enabled: Boolean = true,
) {
    // Resolved from resources on each composition, so the label follows the current locale.
    val countryInputLabel = stringResource(AppStrings.countryLabel)
    val countryInputPlaceHolder = stringResource(AppStrings.countryPlaceholder)

    TypeAheadInputField(
        modifier = modifier,
        text = text,
        label = countryInputLabel,
        onClick = onSelectCountry,
        enabled = enabled,
        trailingIcon = countryInputIcon
    )
}
