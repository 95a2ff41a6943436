/*
 * Renders the onboarding search-preferences form and a two-segment yes/no switch.
 * SearchPreferencesScreen collects the view model's state and rebuilds the form from each new
 * value. Typed or cleared values go back through view model setters, while choosing a job title,
 * country or location is handed to navigation callbacks. While loading, most inputs are disabled
 * and a progress bar sits under the top bar. The first pending error shows a snackbar and is then
 * reported to the view model by its id.
 */
package com.zenderex.app.onboarding.presentation.screen.accountcreator.searchpreferences.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.alsatro.design.compose.components.MonsterDivider as Divider
import com.alsatro.design.compose.components.LoadingIndicator
import com.alsatro.design.compose.components.PrimaryButton
import com.alsatro.design.compose.components.TopBar
import com.alsatro.design.views.SegmentedButton
import com.alsatro.design.views.SegmentedButtonItem
import com.alsatro.design.views.SelectedSegment
import com.zenderex.app.onboarding.presentation.screen.accountcreator.searchpreferences.SearchPreferencesViewModel
import icons.NavigationIcon
import com.lorsalin.jobr.R.string as StringRes
import theme.AppTheme

/**
 * Despite its name, `selected` is passed as each item's `enabled` flag, so when false both
 * segments are disabled. The chosen segment lives only in local state, and the result is reported
 * upward as a boolean.
 */
@Composable
fun SegmentedSwitch(
    modifier: Modifier,
    selected: Boolean,
    onSelected: (Boolean) -> Unit,
) {

    // Starts at None, so no segment is highlighted until the user taps one; a preference already
    // held by the caller is not reflected here. `remember` keeps the choice across recompositions
    // but not after this switch leaves composition.
    var selectedSegment by remember { mutableStateOf(SelectedSegment.None) }

    SegmentedButton(
        modifier = modifier,
        selected = selected,
        startButton = {
            SegmentedButtonItem(
                text = stringResource(StringRes.answerNo),
                enabled = selected,
                onClick = {
                    selectedSegment = SelectedSegment.Start
                    onSelected(false)
                },
                selected = selectedSegment == SelectedSegment.Start
            )

        },
        endButton = {
            SegmentedButtonItem(
                text = stringResource(StringRes.answerYes),
                enabled = selected,
                onClick = {
                    selectedSegment = SelectedSegment.End
                    onSelected(true)
                },
                selected = selectedSegment == SelectedSegment.End
            )
        },
        selectedSegment = selectedSegment,
    )
}

/**
 * Reads state only from the view model; navigation is left to the five callbacks, and
 * `onLooksGood` is called without checking the form's contents.
 */
@Composable
internal fun SearchPreferencesScreen(
    viewModel: SearchPreferencesViewModel,
    onPickJobTitle: () -> Unit,
    onSelectCountry: () -> Unit,
    onSelectLocation: (String) -> Unit,
    onNavigateUp: () -> Unit,
    onLooksGood: () -> Unit
) {
    // Each new state emitted by the view model triggers a recomposition, which redraws every field
    // from `uiState`.
    val uiState by viewModel.state.collectAsState()
    // Remembered so the snackbar host and its queue of messages survive recompositions.
    val snackbarHostState = remember { SnackbarHostState() }

    // In the content Column, `imePadding` comes before the scaffold padding so the on-screen
    // keyboard does not cover the fields. Scrolling is applied inside the top and bottom bars, so
    // only the form scrolls.
    Scaffold(
        containerColor = AppTheme.colors.background,
        topBar = {
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                TopBar(
                    null,
                    navigationIcon = NavigationIcon.Back,
                    title = stringResource(StringRes.searchPreferencesTitle),
                    onNavigateUp = onNavigateUp,
                )
                // The indicator is aligned to the bottom of the Box, so it appears as a bar along
                // the lower edge of the top bar.
                if (uiState.isLoading)
                    LoadingIndicator(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter)
                    )
            }
        },
        bottomBar = {
            Divider()
            PrimaryButton(
                text = stringResource(StringRes.looksGood),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp, vertical = 16.dp),
                onClick = { onLooksGood() }
            )
        },
        snackbarHost = {
            SnackbarHost(
                hostState = snackbarHostState,
                snackbar = { snackbarData -> Snackbar(snackbarData) }
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .imePadding()
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp, vertical = 16.dp)
                .fillMaxSize()
                .background(AppTheme.colors.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only the head of the error list is shown. Keying the effect on that error restarts
            // it when a different error reaches the head; the same error staying first does not
            // show the snackbar again.
            uiState.errors.firstOrNull()?.let { error ->
                val message = stringResource(StringRes.errorMessage)
                // The message is resolved outside the effect because `stringResource` is
                // composable and cannot be called inside the coroutine.
                LaunchedEffect(error) {
                    snackbarHostState.showSnackbar(message)
                    // `showSnackbar` suspends until the snackbar is dismissed or times out, so the
                    // error is logged only afterwards. If the effect is cancelled first,
                    // `logError` is not called.
                    viewModel.logError(error.id)
                }
            }

            // Title
            Text(
                text = stringResource(StringRes.searchPreferencesHeading),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.heading.large
            )
            Spacer(modifier = Modifier.size(12.dp))
            Text(
                text = stringResource(StringRes.searchPreferencesSubheading),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.body.large
            )
            // Title / Country / Location
            Spacer(modifier = Modifier.size(32.dp))
            Text(
                text = stringResource(StringRes.jobTitleLabel),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.body.medium,
            )
            Spacer(modifier = Modifier.size(8.dp))
            // The delete action clears the job title by setting an empty string. The field is
            // disabled while loading.
            SearchPreferencesJobTitleTypeAheadInputField(
                isTypeAheadSupported = uiState.isJobTitleTypeAheadEnabled,
                text = uiState.jobTitle,
                modifier = Modifier.fillMaxWidth(),
                onValueChanged = viewModel::setJobTitle,
                onPickJobTitle = onPickJobTitle,
                onDeleteLocation = { viewModel.setJobTitle("") },
                enabled = !uiState.isLoading,
            )
            Spacer(modifier = Modifier.size(24.dp))
            Text(
                text = stringResource(StringRes.locationLabel),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.body.medium,
            )
            Spacer(modifier = Modifier.size(8.dp))
            // When no country is chosen, the field shows empty text.
            SearchPreferencesCountryInputField(
                text = uiState.country?.name ?: "",
                modifier = Modifier.fillMaxWidth(),
                onSelectCountry = onSelectCountry,
                enabled = !uiState.isLoading
            )
            Spacer(modifier = Modifier.size(12.dp))
            // Clicking passes the selected country's code, so the location picker depends on a
            // country being set; the code is read with a non-null assertion. The field's enabled
            // state comes from `isLocationEnabled` rather than from the loading flag.
            SearchPreferencesLocationInputField(
                text = uiState.preferredLocation?.name ?: "",
                modifier = Modifier.fillMaxWidth(),
                onSelectLocation = {
                    onSelectLocation(uiState.country!!.code)
                },
                onDeleteLocation = {
                    viewModel.setPreferredLocation(null)
                },
                enabled = uiState.isLocationEnabled
            )
            Spacer(modifier = Modifier.size(24.dp))
            Text(
                text = stringResource(StringRes.workRemotelyLabel),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.body.medium
            )
            Spacer(modifier = Modifier.size(12.dp))
            // "No" reports false and "Yes" reports true to `setWillingnessToRelocate`. Passing
            // `!isLoading` as `selected` disables both segments while loading.
            SegmentedSwitch(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(32.dp),
                selected = !uiState.isLoading,
                onSelected = viewModel::setWillingnessToRelocate
            )
            Spacer(modifier = Modifier.size(24.dp))
            Text(
                text = stringResource(StringRes.searchPreferencesFootnote),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.body.small
            )
            // The trailing space keeps the footnote clear of the bottom bar when the form is
            // scrolled to its end.
            Spacer(modifier = Modifier.size(32.dp))
        }
    }
}
