/*
 * Renders a form for creating a job alert, driven entirely by the view model's state flow. Field
 * edits go back to the view model, while picking a job title, country or location is handed to the
 * caller's navigation callbacks. Errors arrive as items in state.items: a generic error shows a
 * snackbar and is then dismissed by id, and a duplicate error keeps a bottom sheet open until it
 * is dismissed. While loading, a progress bar appears under the top bar and most inputs are
 * disabled. The screen closes from the top bar's close icon or when state.shouldCloseScreen
 * becomes true.
 */
package com.zenderex.app.onboarding.presentation.screen.jobalerts.newalert.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.alsatro.design.compose.components.TopBar
import com.alsatro.design.compose.components.MonsterDivider as Divider
import com.alsatro.design.compose.components.LoadingIndicator
import com.alsatro.design.compose.components.PrimaryButton
import com.zenderex.app.onboarding.presentation.screen.jobalerts.newalert.NewJobAlertErrorItem as NewJobAlertListItem
import com.zenderex.app.onboarding.presentation.screen.jobalerts.newalert.NewJobAlertViewModel

import com.zenderex.app.onboarding.presentation.screen.jobalerts.common.components.CountryInputField as CountryField
import com.zenderex.app.onboarding.presentation.screen.jobalerts.common.components.DuplicateAlertBottomSheet as ErrorBanner
import com.zenderex.app.onboarding.presentation.screen.jobalerts.common.components.JobTitleTypeAheadInputField as JobTitleField
import com.zenderex.app.onboarding.presentation.screen.jobalerts.common.components.LocationInputField as LocationField
import com.zenderex.app.onboarding.presentation.screen.jobalerts.common.components.RemotePreferencesList as RemotePreferencesSection

import theme.AppTheme
import icons.NavigationIcon
import com.lorsalin.jobr.R.string as StringRes

@Composable
internal fun NewJobAlertScreen(
    viewModel: NewJobAlertViewModel,
    onCloseScreen: () -> Unit,
    onPickJobTitle: () -> Unit,
    onSelectCountry: () -> Unit,
    onSelectLocation: (locationId: String) -> Unit,
) {
    // Each emission recomposes the screen, so every check below reads the latest snapshot rather
    // than a cached value.
    val state by viewModel.state.collectAsState()
    // Remembered so the host survives recomposition; a fresh instance each time would drop a
    // snackbar that is already showing.
    val snackbarHostState = remember { SnackbarHostState() }

    // This is called from an effect keyed on the flag, so it runs once when the flag
    // becomes true rather than on every recomposition.
    LaunchedEffect(state.shouldCloseScreen) {
        if (state.shouldCloseScreen) {
            onCloseScreen()
        }
    }

    // The Scaffold applies the navigation-bar inset, which keeps the bottom button clear of the
    // system bar. The button calls saveJobAlert and is gated only by canApply, not by isLoading.
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.navigationBars),
        topBar = {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                TopBar(
                    title = stringResource(StringRes.new_job_alert_title),
                    navigationIcon = NavigationIcon.Close,
                    onNavigateUp = onCloseScreen,
                )
                // The Box places the indicator over the bottom edge of the top bar, so showing it
                // does not push the form down.
                if (state.isLoading) {
                    LoadingIndicator(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter),
                    )
                }
            }
        },
        bottomBar = {
            Divider()
            PrimaryButton(
                text = stringResource(StringRes.create_alert),
                onClick = viewModel::saveJobAlert,
                enabled = state.canApply,
                modifier = Modifier
                    .padding(horizontal = 24.dp, vertical = 16.dp)
                    .fillMaxWidth(),
            )
        },
        snackbarHost = {
            SnackbarHost(
                hostState = snackbarHostState,
                snackbar = { Snackbar(it) },
            )
        },
        containerColor = AppTheme.colors.background,
    ) { innerPadding ->

        val snackbarError = state.items.firstOrNull { it is NewJobAlertListItem.GenericErrorListItem }
        // Only the first generic error item is handled; any others wait until it is dismissed and
        // a new first match appears.
        if (snackbarError != null) {
            // The string is resolved here because stringResource is composable and cannot be
            // called inside the effect's coroutine.
            val message = stringResource(StringRes.generic_error)
            // Keyed on the error item, so the effect runs once per distinct error. showSnackbar
            // suspends until the snackbar is dismissed or times out, and only then is the item
            // removed, which ends this branch on the next state.
            LaunchedEffect(snackbarError) {
                snackbarHostState.showSnackbar(message)
                viewModel.dismissError(snackbarError.id)
            }
        }

        // The sheet's visibility comes only from whether a duplicate error item exists. Dismissing
        // removes the first such item by id, which hides the sheet once the new state arrives.
        val inlineError = state.items.firstOrNull { it is NewJobAlertListItem.DuplicateErrorListItem }
        ErrorBanner(
            showSheet = inlineError != null,
            onDismissRequest = {
                state.items.firstOrNull { it is NewJobAlertListItem.DuplicateErrorListItem }?.let { error ->
                    viewModel.dismissError(error.id)
                }
            },
        )

        // imePadding comes first so the form moves above the keyboard, then the Scaffold's inner
        // padding, then a fixed 24dp margin.
        Column(
            modifier = Modifier
                .imePadding()
                .padding(innerPadding)
                .fillMaxSize()
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Typing goes through onJobTitleChanged, while onPickJobTitle navigates away to choose
            // a title. Suggestions depend on isSearchSuggestionEnabled.
            JobTitleField(
                isTypeAheadSupported = state.isSearchSuggestionEnabled,
                text = state.jobTitle,
                onValueChanged = viewModel::onJobTitleChanged,
                onPickJobTitle = onPickJobTitle,
                enabled = !state.isLoading,
                modifier = Modifier.fillMaxWidth(),
            )

            // A null country shows as empty text, and the actual selection happens through the
            // caller's onSelectCountry.
            CountryField(
                text = state.country?.name.orEmpty(),
                onSelectCountry = onSelectCountry,
                enabled = !state.isLoading,
                modifier = Modifier.fillMaxWidth(),
            )

            // Tapping the field passes the selected country's code, so state.country must be
            // non-null whenever isLocationVisible is true. Deleting the location clears the city
            // through onCitySelected(null).
            AnimatedVisibility(visible = state.isLocationVisible) {
                LocationField(
                    text = state.city?.name.orEmpty(),
                    onSelectLocation = { onSelectLocation(state.country!!.code) },
                    onDeleteLocation = { viewModel.onCitySelected(city = null) },
                    modifier = Modifier.fillMaxWidth(),
                )
            }

            Text(
                text = stringResource(StringRes.remote_preferences_title),
                style = AppTheme.typography.body.label,
                color = AppTheme.colors.labelText,
            )
            // The column's 24dp spacing also applies around this spacer, so the gap between the
            // title and the list is 24 + 8 + 24 = 56dp.
            Spacer(modifier = Modifier.height(8.dp))

            // A newly selected preference is sent to onRemotePreferencesChanged, and the list
            // shows whatever state.remotePreferences holds.
            RemotePreferencesSection(
                selectedPreference = state.remotePreferences,
                onPreferenceSelected = viewModel::onRemotePreferencesChanged,
                enabled = !state.isLoading,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
