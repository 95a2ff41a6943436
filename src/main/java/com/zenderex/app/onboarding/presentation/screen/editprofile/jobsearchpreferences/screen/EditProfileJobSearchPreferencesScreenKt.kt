/*
 * Renders the form for editing job-search preferences, driven by the view model's state flow,
 * which is collected into one Compose State and read through getUiState. Typing, pressing the
 * submit link, tapping suggestion chips, choosing a remote-work answer and dismissing errors all
 * go to the view model. Picking a job title, choosing a country or location, and pressing done go
 * to lambdas supplied by the caller. Errors appear one at a time in a snackbar and are dismissed
 * in the view model after showing. SegmentedChoice shows a nullable Boolean as a No/Yes control
 * and keeps its own selection, which resets whenever the caller's value changes.
 */
package com.zenderex.app.onboarding.presentation.screen.editprofile.jobsearchpreferences.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.graphics.Insets
import com.alsatro.design.compose.components.ChipItem
import androidx.compose.material3.HorizontalDivider as Divider
import com.alsatro.design.compose.components.TextButton as LinkButton
import com.alsatro.design.compose.components.LoadingIndicator
import com.alsatro.design.compose.components.PrimaryButton
import com.alsatro.design.views.SegmentedButton
import com.alsatro.design.views.SegmentedButtonItem
import com.alsatro.design.views.SelectedSegment
import com.zenderex.app.onboarding.presentation.screen.editprofile.jobsearchpreferences.JobSearchPreferencesUiState as AdPlacement
import com.zenderex.app.onboarding.presentation.screen.editprofile.jobsearchpreferences.EditProfileJobSearchPreferencesViewModel
import icons.AppIcons
import icons.suggestionIcon
import kotlinx.coroutines.flow.StateFlow
import model.PreferredJobLocation as ApplyConfirmationParams
import N.ignoreHorizontalPadding as horizontalBleed
import com.zenderex.app.presentation.menu.jobsearchpreferences.screen.CountryField
import com.zenderex.app.presentation.menu.jobsearchpreferences.screen.JobTitleField
import com.zenderex.app.presentation.menu.jobsearchpreferences.screen.LocationField
import com.lorsalin.jobr.R.string as StringRes
import theme.AppTheme

@Composable
fun SegmentedChoice(
    modifier: Modifier,
    enabled: Boolean,
    selected: Boolean?,
    onSelected: (Boolean) -> Unit
) {
    // Used as the remember key, so a new selected value from the caller, for example null turning
    // into true, throws away the local selection and starts again from the caller's value.
    val segment = toSegment(selected)
    // Local state lets a tap move the highlight at once, without waiting for the caller's state to
    // come back through recomposition.
    val selectedIndex = remember(segment) { mutableStateOf(toSegment(selected)) }
    // Keyed on enabled, so this is rebuilt each time the caller flips the flag; both segments and
    // the control read the same value.
    val segmentEnabled = remember(enabled) { mutableStateOf(enabled) }
    // Arguments by position: modifier, enabled flag, start item (No), end item (Yes), and the
    // segment currently selected.
    SegmentedButton(
        modifier,
        getSegmentFlag(segmentEnabled),
        {
            SegmentedButtonItem(
                stringResource(StringRes.option_no),
                getSegmentFlag(segmentEnabled),
                {
                    // The local selection is set before onSelected is called, so the highlight
                    // moves even if the caller never updates its state.
                    setSegment(selectedIndex, SelectedSegment.Start)
                    onSelected(false)
                },
                getSegment(selectedIndex) == SelectedSegment.Start
            )
        },
        {
            SegmentedButtonItem(
                stringResource(StringRes.option_yes),
                getSegmentFlag(segmentEnabled),
                {
                    // Mirror of the No branch: choosing End reports true to the caller.
                    setSegment(selectedIndex, SelectedSegment.End)
                    onSelected(true)
                },
                getSegment(selectedIndex) == SelectedSegment.End
            )
        },
        getSegment(selectedIndex)
    )
}

/**
 * These helpers only read or write the value of the remembered holders; because the reads happen
 * during composition, a change to either holder recomposes the control.
 */
private fun getSegment(state: MutableState<SelectedSegment>): SelectedSegment {
    return state.value
}

private fun setSegment(state: MutableState<SelectedSegment>, segment: SelectedSegment) {
    state.value = segment
}

private fun getSegmentFlag(state: MutableState<Boolean>): Boolean {
    return state.value
}

@Composable
fun EditProfileJobSearchPreferencesScreen(
    viewModel: EditProfileJobSearchPreferencesViewModel,
    onPickJobTitle: () -> Unit,
    onSelectCountry: () -> Unit,
    onSelectLocation: (String) -> Unit,
    onDone: () -> Unit,
    insets: StateFlow<Insets?>?
) {
    // Collected once here; every later read goes through getUiState, so any new state from the
    // view model recomposes the whole screen.
    val uiState = viewModel.state.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    // Null when the caller passes no insets flow; the bottom spacer then has zero height.
    val insetsState = insets?.collectAsState()
    val backgroundColor = AppTheme.colors.background
    Scaffold(
        topBar = {
            Box {
                // The top bar holds only the loading indicator, pinned to its bottom edge, so it
                // is empty when nothing is loading.
                if (getUiState(uiState).isLoading) {
                    LoadingIndicator(Modifier.fillMaxWidth().align(Alignment.BottomCenter))
                }
            }
        },
        bottomBar = {
            Column {
                Divider()
                // Done is not gated on loading or on errors; it calls the caller's onDone
                // directly.
                PrimaryButton(
                    stringResource(StringRes.done),
                    { onDone() },
                    Modifier.padding(horizontal = 24.dp, vertical = 16.dp).fillMaxWidth()
                )
                val density = LocalDensity.current
                val bottomInsets = insetsState?.value
                // Keeps the button above the system bottom inset when one is provided
                Spacer(
                    Modifier.height(
                        if (bottomInsets != null) with(density) { bottomInsets.bottom.toDp() } else 0.dp
                    )
                )
            }
        },
        snackbarHost = {
            SnackbarHost(snackbarHostState, snackbar = { data -> Snackbar(data) })
        },
        containerColor = backgroundColor
    ) { paddingValues ->
        Column(
            Modifier
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 32.dp, vertical = 24.dp)
                .fillMaxSize()
                .background(AppTheme.colors.background)
        ) {
            // Only the first error is shown; later ones wait in the list until this one is
            // dismissed.
            val error = getUiState(uiState).errors.firstOrNull()
            if (error != null) {
                // Resolved here because stringResource is composable and cannot be called inside
                // the effect's coroutine.
                val message = stringResource(StringRes.error_generic)
                // Keyed on the error, so the same error does not restart the snackbar on
                // recomposition. showSnackbar suspends until the snackbar goes away, then
                // dismissError removes the error by id; the next error in the list then becomes
                // first and starts a new effect.
                LaunchedEffect(error) {
                    snackbarHostState.showSnackbar(message)
                    viewModel.dismissError(error.id)
                }
            }
            Text(
                stringResource(StringRes.edit_job_search_preferences_title),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.headline.large
            )
            Spacer(Modifier.size(12.dp))
            Text(
                stringResource(StringRes.edit_job_search_preferences_description),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.body.large
            )
            Spacer(Modifier.size(32.dp))
            Text(
                stringResource(StringRes.job_title_heading),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.headline.medium
            )
            Spacer(Modifier.size(24.dp))
            // The last argument is false while loading or while a job title error is shown, for
            // example isLoading false and hasJobTitleError true gives false.
            JobTitleField(
                getUiState(uiState).isJobTitleSelected,
                getUiState(uiState).jobTitle,
                Modifier.fillMaxWidth(),
                viewModel::onJobTitleEntered,
                onPickJobTitle,
                {},
                !getUiState(uiState).isLoading && !getUiState(uiState).hasJobTitleError
            )
            if (getUiState(uiState).hasJobTitleError) {
                Spacer(Modifier.size(8.dp))
                Text(
                    stringResource(StringRes.job_title_error),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.body.small
                )
            }
            // The submit link appears only until a job title counts as selected, and it calls
            // submitJobTitle on the view model.
            if (!getUiState(uiState).isJobTitleSelected) {
                Spacer(Modifier.size(4.dp))
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    LinkButton(
                        stringResource(StringRes.job_title_action),
                        { viewModel.submitJobTitle() }
                    )
                }
            }
            if (getUiState(uiState).showJobTitleSuggestions) {
                Spacer(Modifier.size(24.dp))
                Text(
                    stringResource(StringRes.job_title_suggestions_heading),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.headline.small
                )
                Spacer(Modifier.size(16.dp))
                // One chip per suggestion; tapping a chip asks the view model to remove it by id,
                // and every chip is disabled while loading.
                for (jobTitle in getUiState(uiState).jobTitleSuggestions) {
                    ChipItem(
                        jobTitle.title,
                        { viewModel.removePreferredJobTitle(jobTitle.id) },
                        !getUiState(uiState).isLoading,
                        Modifier.fillMaxWidth(),
                        icon = AppIcons.suggestionIcon
                    )
                    Spacer(Modifier.size(12.dp))
                }
            }
            Spacer(Modifier.size(24.dp))
            Divider(Modifier.horizontalBleed(32.dp))
            Spacer(Modifier.size(24.dp))
            Text(
                stringResource(StringRes.location_heading),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.headline.medium
            )
            Spacer(Modifier.size(24.dp))
            // Shows the selected country's name, or an empty string when no country is set.
            CountryField(
                getUiState(uiState).country?.name ?: "",
                Modifier.fillMaxWidth(),
                onSelectCountry,
                !getUiState(uiState).isLoading
            )
            Spacer(Modifier.size(24.dp))
            // The last argument is true only when the state allows choosing a location and no
            // location error is shown; the click handler passes the current country's code to the
            // caller.
            LocationField(
                "",
                Modifier.fillMaxWidth(),
                { onSelectLocation(getUiState(uiState).country!!.code) },
                {},
                getUiState(uiState).canSelectLocation && !getUiState(uiState).hasLocationError
            )
            if (getUiState(uiState).hasLocationError) {
                Spacer(Modifier.size(8.dp))
                Text(
                    stringResource(StringRes.location_error),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.body.small
                )
            }
            if (getUiState(uiState).showLocationSuggestions) {
                Spacer(Modifier.size(24.dp))
                Text(
                    stringResource(StringRes.location_suggestions_heading),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.headline.small
                )
                Spacer(Modifier.size(16.dp))
                // Works like the job title chips, but each label comes from formatLocation and
                // removal goes through removePreferredJobLocations.
                for (location in getUiState(uiState).locationSuggestions) {
                    ChipItem(
                        formatLocation(location),
                        { viewModel.removePreferredJobLocations(location.id) },
                        !getUiState(uiState).isLoading,
                        Modifier.fillMaxWidth(),
                        icon = AppIcons.suggestionIcon
                    )
                    Spacer(Modifier.size(12.dp))
                }
            }
            Spacer(Modifier.size(24.dp))
            Divider(Modifier.horizontalBleed(32.dp))
            Spacer(Modifier.size(24.dp))
            Text(
                stringResource(StringRes.work_remotely_heading),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.headline.medium
            )
            Spacer(Modifier.size(24.dp))
            Text(
                stringResource(StringRes.work_remotely_description),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.body.medium
            )
            Spacer(Modifier.size(12.dp))
            // Disabled while loading; a null workRemotely shows neither segment, and a tap sends
            // the Boolean straight to onWorkRemotelySelected.
            SegmentedChoice(
                Modifier.fillMaxWidth().height(32.dp),
                !getUiState(uiState).isLoading,
                getUiState(uiState).workRemotely,
                viewModel::onWorkRemotelySelected
            )
            Spacer(Modifier.size(24.dp))
        }
    }
}

/**
 * Reading value during composition subscribes the caller to the collected state, which is why
 * every read goes through here instead of through a cached copy.
 */
private fun getUiState(state: State<AdPlacement>): AdPlacement {
    return state.value
}

// Builds the "city, region, country" label shown for a suggested location
private fun formatLocation(location: ApplyConfirmationParams): String {
    // Fields keep the fixed order city, region, country, joined with ", ", for example Lyon, Rhône
    // and France give "Lyon, Rhône, France".
    return listOf(
        location.city,
        location.region,
        location.country
    ).joinToString(", ")
}

// true selects the end segment, false the start one, null neither
private fun toSegment(selected: Boolean?): SelectedSegment {
    // Used both for the remember key and for the starting value in SegmentedChoice, so the two
    // always agree for a given input.
    return if (selected == true) SelectedSegment.End else if (selected == false) SelectedSegment.Start else SelectedSegment.None
}
