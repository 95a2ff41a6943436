/*
 * Renders the job-search preferences form as a Compose screen driven by
 * SettingsSearchPreferencesViewModel state. SettingsSearchPreferencesScreen collects the view
 * model's state flow and rebuilds the scaffold from it on each emission. Edits to titles,
 * locations and the remote-work answer go straight to view model methods, while navigation
 * (picking a title, country or location, going up, finishing) is handed to the caller through
 * lambdas. Errors from the state are shown one at a time in a snackbar and then dismissed back to
 * the view model. The remote-work answer, a nullable Boolean, becomes a segment of SegmentedToggle
 * through toSelectedSegment, and the toggle reports the user's pick back as a plain Boolean.
 */
package com.zenderex.app.presentation.menu.jobsearchpreferences.screen

import com.lorsalin.jobr.R.drawable as ColorPalette
import theme.AppTheme
import com.lorsalin.jobr.R.string as StringRes
import model.PreferredJobLocation as JobLocation
import icons.AppIcons
import icons.Close
import N.ignoreHorizontalPadding
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.BottomAppBar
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
import androidx.compose.material3.HorizontalDivider as Divider
import com.alsatro.design.compose.components.TextButton as LinkButton
import com.alsatro.design.compose.components.LoadingIndicator
import com.alsatro.design.compose.components.BackButton as PrimaryButton
import com.alsatro.design.compose.components.ChipItem as RemovableChip
import com.alsatro.design.compose.components.PrimaryButton as SolidButton
import com.alsatro.design.views.SegmentedButton
import com.alsatro.design.views.SegmentedButtonItem
import com.alsatro.design.views.SelectedSegment
import com.zenderex.app.presentation.menu.jobsearchpreferences.SettingsSearchPreferencesViewModel

/**
 * Every value shown comes from uiState, so the form only changes after the view model emits new
 * state. The caller owns navigation through the five lambdas, and onSelectLocation receives the
 * selected country's code.
 */
@Composable
fun SettingsSearchPreferencesScreen(
    viewModel: SettingsSearchPreferencesViewModel,
    onPickJobTitle: () -> Unit,
    onSelectCountry: () -> Unit,
    onSelectLocation: (String) -> Unit,
    onNavigateUp: () -> Unit,
    onDone: () -> Unit
) {
    // collectAsState keeps the subscription while this composable is in composition, and each new
    // state value recomposes the readers of uiState below.
    val uiState by viewModel.state.collectAsState()
    // remember keeps one host across recompositions; creating a new host each time would lose a
    // snackbar that is already queued or showing.
    val snackbarHostState = remember { SnackbarHostState() }
    val theme = AppTheme

    Scaffold(
        topBar = {
            Box(contentAlignment = Alignment.TopStart) {
                // The first argument is passed as null by position, while the icon and the
                // navigate-up callback are named.
                PrimaryButton(
                    null,
                    icon = ColorPalette.navigateUpIcon,
                    onNavigateUp = onNavigateUp
                )
                // Box stacks its children, so the indicator is laid over the bottom edge of the
                // top bar instead of pushing the content down.
                if (uiState.isLoading) {
                    LoadingIndicator(modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter))
                }
            }
        },
        bottomBar = {
            Divider()
            BottomAppBar(
                containerColor = theme.colors.background,
                content = {
                    SolidButton(
                        text = stringResource(StringRes.done),
                        onClick = { onDone() },
                        modifier = Modifier.padding(horizontal = 24.dp, vertical = 16.dp).fillMaxWidth()
                    )
                }
            )
        },
        snackbarHost = {
            SnackbarHost(hostState = snackbarHostState, snackbar = { data -> Snackbar(snackbarData = data) })
        },
        containerColor = theme.colors.background,
        content = { paddingValues ->
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .imePadding()
                    .verticalScroll(state = rememberScrollState())
                    .padding(horizontal = 32.dp, vertical = 24.dp)
                    .fillMaxSize()
                    .background(color = theme.colors.background),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Only the first error is shown. After its snackbar ends, dismissError removes it
                // by id, the state emits the remaining list and the next error becomes first. With
                // errors [A, B], A is shown and dismissed, then B appears on the following
                // composition.
                uiState.errors.firstOrNull()?.let { error ->
                    val message = stringResource(StringRes.error_message)
                    // The effect is keyed on the error, so it restarts for a new error and not on
                    // every recomposition. showSnackbar suspends until the snackbar is gone, so
                    // dismissError runs only afterwards. The message is read outside the effect
                    // because stringResource is composable and cannot be called inside the
                    // coroutine; every error shows the same text.
                    LaunchedEffect(error) { snackbarHostState.showSnackbar(message); viewModel.dismissError(error.id) }
                }
                Text(
                    text = stringResource(StringRes.search_preferences_title),
                    color = theme.colors.textPrimary,
                    style = theme.typography.headline.large
                )
                Spacer(modifier = Modifier.size(size = 12.dp))
                Text(
                    text = stringResource(StringRes.search_preferences_description),
                    color = theme.colors.textPrimary,
                    style = theme.typography.body.large
                )

                Spacer(modifier = Modifier.size(size = 32.dp))

                Text(
                    text = stringResource(StringRes.job_titles_header),
                    color = theme.colors.textPrimary,
                    style = theme.typography.headline.medium
                )
                Spacer(modifier = Modifier.size(size = 24.dp))
                // readOnly follows isTitleReadOnly, typing goes to updateJobTitle and a tap goes
                // to onPickJobTitle. The clear icon is hidden while loading and once the title
                // limit is reached.
                JobTitleField(
                    readOnly = uiState.isTitleReadOnly,
                    title = uiState.jobTitleInput,
                    modifier = Modifier.fillMaxWidth(),
                    onTextChange = viewModel::updateJobTitle,
                    onClick = onPickJobTitle,
                    onClear = {},
                    withClearIcon = !uiState.isLoading && !uiState.isMaxTitlesReached
                )
                // The limit note appears only while the view model reports that the maximum number
                // of titles is reached.
                if (uiState.isMaxTitlesReached) {
                    Spacer(modifier = Modifier.size(size = 8.dp))
                    Text(
                        text = stringResource(StringRes.max_job_titles_reached),
                        color = theme.colors.textPrimary,
                        style = theme.typography.body.small
                    )
                }
                // The Add link is shown only when the title field is editable. addCurrentJobTitle
                // takes no argument, so the view model decides from its own state what to add.
                if (!uiState.isTitleReadOnly) {
                    Spacer(modifier = Modifier.size(size = 4.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        LinkButton(
                            text = stringResource(StringRes.add),
                            onClick = { viewModel.addCurrentJobTitle() }
                        )
                    }
                }
                if (uiState.hasJobTitles) {
                    Spacer(modifier = Modifier.size(size = 24.dp))
                    Text(
                        text = stringResource(StringRes.preferred_job_titles),
                        color = theme.colors.textPrimary,
                        style = theme.typography.headline.small
                    )
                    Spacer(modifier = Modifier.size(size = 16.dp))

                    // Each chip removes its own title by id when tapped. Chips are disabled while
                    // loading, so no removal is sent during a load. A 12 dp spacer follows every
                    // chip, the last one included.
                    uiState.preferredJobTitles.forEach { item ->
                        RemovableChip(
                            text = item.title,
                            onClick = { viewModel.removePreferredJobTitle(item.id) },
                            enabled = !uiState.isLoading,
                            modifier = Modifier.fillMaxWidth(),
                            icon = AppIcons.Close
                        )
                        Spacer(modifier = Modifier.size(size = 12.dp))
                    }
                }
                // A 24 dp gap, a divider and another 24 dp gap separate the title section from the
                // location section.
                Spacer(modifier = Modifier.size(size = 24.dp))
                Divider(modifier = Modifier.ignoreHorizontalPadding(32.dp))
                Spacer(modifier = Modifier.size(size = 24.dp))
                Text(
                    text = stringResource(StringRes.location_header),
                    color = theme.colors.textPrimary,
                    style = theme.typography.headline.medium
                )
                Spacer(modifier = Modifier.size(size = 24.dp))
                // With no country selected, the null name becomes an empty string through orEmpty.
                CountryField(
                    title = uiState.selectedCountry?.name.orEmpty(),
                    modifier = Modifier.fillMaxWidth(),
                    onClick = onSelectCountry,
                    enabled = !uiState.isLoading
                )
                Spacer(modifier = Modifier.size(size = 24.dp))
                // The field is enabled only when the view model allows location input and the
                // location limit is not reached. The country code is read from uiState at click
                // time, and the !! asserts that a country is selected at that moment.
                LocationField(
                    text = "",
                    modifier = Modifier.fillMaxWidth(),
                    onClick = { onSelectLocation(uiState.selectedCountry!!.code) },
                    onClear = {},
                    enabled = uiState.isLocationEnabled && !uiState.isMaxLocationsReached
                )
                if (uiState.isMaxLocationsReached) {
                    Spacer(modifier = Modifier.size(size = 8.dp))
                    Text(
                        text = stringResource(StringRes.max_locations_reached),
                        color = theme.colors.textPrimary,
                        style = theme.typography.body.small
                    )
                }
                // The heading and the chips appear only when the state reports saved locations.
                if (uiState.hasLocations) {
                    Spacer(modifier = Modifier.size(size = 24.dp))
                    Text(
                        text = stringResource(StringRes.preferred_locations),
                        color = theme.colors.textPrimary,
                        style = theme.typography.headline.small
                    )
                    Spacer(modifier = Modifier.size(size = 16.dp))

                    // Each location chip is labelled by formatLocation and, when tapped, removes
                    // its location by id through removePreferredJobLocations. Chips are disabled
                    // while loading.
                    uiState.preferredJobLocations.forEach { item ->
                        RemovableChip(
                            text = formatLocation(item),
                            onClick = { viewModel.removePreferredJobLocations(item.id) },
                            enabled = !uiState.isLoading,
                            modifier = Modifier.fillMaxWidth(),
                            icon = AppIcons.Close
                        )
                        Spacer(modifier = Modifier.size(size = 12.dp))
                    }
                }
                Spacer(modifier = Modifier.size(size = 24.dp))
                Divider(modifier = Modifier.ignoreHorizontalPadding(32.dp))
                Spacer(modifier = Modifier.size(size = 24.dp))
                Text(
                    text = stringResource(StringRes.remote_work_header),
                    color = theme.colors.textPrimary,
                    style = theme.typography.headline.medium
                )

                Spacer(modifier = Modifier.size(size = 24.dp))

                Text(
                    text = stringResource(StringRes.remote_work_description),
                    color = theme.colors.textPrimary,
                    style = theme.typography.body.medium
                )
                Spacer(modifier = Modifier.size(size = 12.dp))

                // isChecked receives !isLoading, so both segments are disabled while a load is
                // running. The selected value stays null until the user has answered.
                SegmentedToggle(
                    modifier = Modifier.fillMaxWidth().height(height = 32.dp),
                    isChecked = !uiState.isLoading,
                    selectedValue = uiState.willingToWorkRemotely,
                    onSelected = viewModel::onWorkRemotelySelected
                )

                Spacer(modifier = Modifier.size(size = 24.dp))
            }
        }
    )
}

/**
 * Maps the nullable answer onto a segment. true gives End, the Yes button in SegmentedToggle.
 * false gives Start, the No button. null means no answer yet and selects neither segment.
 */
private fun Boolean?.toSelectedSegment(): SelectedSegment {
    return when {
        this == true -> SelectedSegment.End
        this == false -> SelectedSegment.Start
        else -> SelectedSegment.None
    }
}

// Joins the non-null parts of a location with commas.
private fun formatLocation(location: JobLocation): String {
    // For city Lyon, region null and country France, the result is "Lyon, France". When all three
    // parts are null, the result is an empty string.
    return listOfNotNull(location.city, location.region, location.country).joinToString(", ")
}

/**
 * Keeps a local selection so that a tap is highlighted at once, before the caller passes back a
 * new selectedValue.
 */
@Composable
fun SegmentedToggle(modifier: Modifier, isChecked: Boolean, selectedValue: Boolean?, onSelected: (Boolean) -> Unit) {
    // The key is the mapped segment, so the local state is rebuilt whenever the caller's value
    // maps to a different segment. For example, with value null the state is None. Tapping Yes
    // sets End and calls onSelected(true). When the caller then passes true, the key becomes End
    // and the fresh state is End too.
    var selectedSegment by remember(selectedValue.toSelectedSegment()) {
        mutableStateOf(value = selectedValue.toSelectedSegment())
    }
    // This shadows the parameter with a remembered copy keyed on it. No code in this function
    // writes to it, so it always equals the latest argument.
    var isChecked by remember(isChecked) { mutableStateOf(isChecked) }
    // The container's selected flag and each item's enabled flag both follow isChecked, and the
    // container also receives the current segment.
    SegmentedButton(
        modifier = modifier,
        selected = isChecked,
        startButton = {
            SegmentedButtonItem(
                enabled = isChecked,
                selected = selectedSegment == SelectedSegment.Start,
                onClick = {
                    selectedSegment = SelectedSegment.Start
                    onSelected(false)
                },
                text = stringResource(StringRes.no)
            )
        },
        endButton = {
            SegmentedButtonItem(
                enabled = isChecked,
                selected = selectedSegment == SelectedSegment.End,
                onClick = {
                    selectedSegment = SelectedSegment.End
                    onSelected(true)
                },
                text = stringResource(StringRes.yes)
            )
        },
        selectedSegment = selectedSegment
    )
}
