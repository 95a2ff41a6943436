/*
 * Shows a heading and a single-choice list for picking one of two remote-work preferences for a
 * job alert. The caller owns the selected value, so this composable keeps no state of its own.
 * Each item reports a tap through onPreferenceSelected and shows as selected only when it equals
 * selectedPreference. The enabled flag goes to both items.
 */
package com.zenderex.app.onboarding.presentation.screen.jobalerts.common.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import theme.AppTheme
import com.alsatro.design.compose.components.SelectableGroup
import com.alsatro.design.compose.components.SingleSelectItem
import com.zenderex.app.onboarding.presentation.screen.jobalerts.newalert.RemotePreferences

import com.lorsalin.jobr.R.string as AppStrings

@Composable
internal fun RemotePreferencesList(
    selectedPreference: RemotePreferences,
    onPreferenceSelected: (RemotePreferences) -> Unit,
    enabled: Boolean,
    modifier: Modifier = Modifier
) {
    // The 16dp spacing separates the heading from the group of options.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(AppStrings.select_remote_preferences),
            color = AppTheme.colors.textColor,
            style = AppTheme.typography.body().style,
        )
        SelectableGroup {
            // A tap only reports the choice. The highlight moves once the caller passes the new
            // value back in as selectedPreference.
            SingleSelectItem(
                text = stringResource(AppStrings.all_jobs_near_location),
                onSelected = { onPreferenceSelected(RemotePreferences.AllJobsNearLocation) },
                isSelected = selectedPreference == RemotePreferences.AllJobsNearLocation,
                enabled = enabled
            )
            // Built the same way as the first item, matched against RemoteJobsInCountry instead.
            SingleSelectItem(
                text = stringResource(AppStrings.remote_jobs_in_country),
                onSelected = { onPreferenceSelected(RemotePreferences.RemoteJobsInCountry) },
                isSelected = selectedPreference == RemotePreferences.RemoteJobsInCountry,
                enabled = enabled
            )
        }
    }
}
