/*
 * Renders the location search screen from the view model's state: a query field, a chip to use the
 * current location, a chip to search with the typed query, a country chip, place suggestions and a
 * no-results message. State flows one way: uiState is collected from the view model, query edits
 * go back through onQueryChanged, and each selection is handed to the caller through a callback.
 * Pending errors are shown one at a time as snackbars. When a snackbar ends, its result goes to
 * onSnackBarAction and the error's id goes to reportError. The private helpers build the
 * individual chips and take a shared enabled flag, so the field and chips are disabled together
 * while the state is busy.
 */
package com.zenderex.app.search.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.SnackbarVisuals
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.alsatro.design.compose.components.Chip
import com.alsatro.design.compose.components.MonsterDivider as Divider
import com.alsatro.design.compose.components.LoadingIndicator
import com.alsatro.design.compose.components.MessageText
import com.alsatro.design.compose.components.InputField as SearchField
import com.alsatro.design.compose.components.TopBar
import com.alsatro.utils.util.location.City
import com.zenderex.app.search.location.LocationResult
import com.zenderex.app.search.location.SearchLocationError
import com.zenderex.app.search.location.SearchLocationViewModel
import encoding.ParamEncoder
import icons.SearchIcons
import icons.arrowDown
import icons.myLocation
import icons.search
import icons.NavigationIcon as NavigationType
import com.zenderex.app.compose.analytics.logScreenEvent as LoadingOverlay
import color.dayNightColor as themedColor
import com.lorsalin.jobr.R.string as StringRes
import theme.AppTheme
import theme.disabledDark
import theme.disabledLight
import theme.primaryDark
import theme.primaryLight

@Composable
fun SearchLocationScreen(
    viewModel: SearchLocationViewModel,
    onNavigateUp: () -> Unit,
    onCountryClick: () -> Unit,
    onQuerySelected: (query: String, country: ParamEncoder) -> Unit,
    onUseCurrentLocationClicked: () -> Unit,
    onGeoCodeSelected: (City) -> Unit,
    onSnackBarAction: (SearchLocationError, SnackbarResult) -> Unit,
) {
    // collectAsState recomposes the screen on each new uiState emission.
    val uiState by viewModel.uiState.collectAsState()
    // remember keeps one host across recompositions, so a snackbar that is already showing is not
    // dropped when the state changes.
    val snackbarHostState = remember { SnackbarHostState() }

    // When the state carries a selected city, it is handed to the caller straight from
    // composition, on each pass in which it stays set.
    uiState.selectedCity?.let(onGeoCodeSelected)

    // Shows the first pending error, then reports it back to the view model.
    uiState.errors.firstOrNull()?.let { error ->
        val snackBarVisuals = error.toSnackbarVisuals()
        // Keying on the error starts a new coroutine only when the first pending error changes,
        // and the effect is cancelled if that error leaves composition.
        LaunchedEffect(error) {
            // showSnackbar suspends until the snackbar is dismissed, times out or has its action
            // pressed, and returns Dismissed or ActionPerformed.
            val result = snackbarHostState.showSnackbar(snackBarVisuals)
            onSnackBarAction(error, result)
            // The view model is told only after the caller has received the snackbar result, so
            // the two callbacks always run in that order.
            viewModel.reportError(error.id)
        }
    }

    Scaffold(
        topBar = {
            Box(Modifier) {
                TopBar(
                    subtitle = null,
                    navigationIcon = NavigationType.Back,
                    title = stringResource(StringRes.locationTitle),
                    onNavigateUp = onNavigateUp
                )
                // The progress bar is drawn over the bottom edge of the top bar, and only while
                // isLoading is set.
                if (uiState.flags.isLoading)
                    LoadingIndicator(Modifier.fillMaxWidth().align(Alignment.BottomCenter))
            }
        },
        snackbarHost = { SnackbarHost(hostState = snackbarHostState, snackbar = { Snackbar(it) }) },
        containerColor = AppTheme.colors.background,
    ) { paddingValues ->

        LoadingOverlay(SearchLocationViewModel.screenName)

        // Scaffold padding is applied first and IME padding second, so the content clears both the
        // bars and the on-screen keyboard.
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .imePadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(Modifier.height(16.dp))
            // The flag comes from isBusy, not isLoading. This one value drives the field and every
            // chip below.
            val enabled = uiState.flags.isBusy.not()
            // The field reads and writes viewModel.query, not uiState.query.
            SearchField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp),
                text = viewModel.query,
                onValueChange = { viewModel.onQueryChanged(it) },
                label = stringResource(StringRes.locationFieldLabel),
                enabled = enabled,
                leadingIcon = {
                    Icon(Icons.Default.Search, contentDescription = null)
                },
                trailingIcon = {
                    if (viewModel.query.isNotBlank()) {
                        // Clearing goes through onQueryChanged with an empty string, the same path
                        // as typing. A query of only spaces counts as blank and shows no button.
                        ClearQueryButton {
                            viewModel.onQueryChanged("")
                        }
                    }
                }
            )
            Spacer(Modifier.height(16.dp))
            // Only this inner column scrolls, so the search field stays fixed above the list.
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                UseMyLocationSection(enabled, onUseCurrentLocationClicked)

                Divider()

                // The show-results and country chips appear only when the query has at least one
                // non-whitespace character.
                if (viewModel.query.isNotBlank()) {
                    // The click reads the query and uiState.result.code at click time, not at
                    // composition time.
                    ShowResultsSection(
                        query = viewModel.query,
                        onShowResultsClick = { onQuerySelected(viewModel.query, uiState.result.code) },
                        enabled = enabled
                    )
                    // Copying the result into a local lets the is-check smart-cast it. A property
                    // read through the delegated state cannot be smart-cast.
                    val result = uiState.result
                    if (result is LocationResult.Found) {
                        CountryChip(
                            country = result.country.name,
                            onClick = onCountryClick,
                            enabled = enabled
                        )
                    }
                }

                // Each place becomes a chip. Clicking one sends the place name as the query,
                // paired with the same result code as the show-results chip.
                uiState.places.forEach { place ->
                    Chip(
                        content = {
                            MessageText.Label(place.name)
                        },
                        onClick = {
                            onQuerySelected(place.name, uiState.result.code)
                        },
                        icon = {
                            Icon(Icons.Default.LocationOn, contentDescription = null)
                        },
                        enabled = enabled
                    )
                }

                // This check uses uiState.query, unlike the checks above. For example, with query
                // "abc", no places and isLoading false, the message shows. If isLoading is true,
                // it is hidden and the progress bar shows instead.
                if (uiState.query.isNotBlank() && uiState.places.isEmpty() && uiState.flags.isLoading.not()) {
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 24.dp, vertical = 16.dp),
                        text = stringResource(StringRes.noResults),
                        style = AppTheme.typography.label.medium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}

/**
 * An icon-only button with no content description. It is not passed the enabled flag, so it stays
 * clickable while busy.
 */
@Composable
private fun ClearQueryButton(onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Icon(Icons.Default.Close, contentDescription = null)
    }
}

/**
 * The chip's colours are chosen here: the label and icon tint switch between the primary pair and
 * the disabled pair, following enabled.
 */
@Composable
private fun UseMyLocationSection(enabled: Boolean, onUseMyLocationClick: () -> Unit) {
    // themedColor is given a light and a dark variant of each colour.
    val enabledColor = themedColor(primaryLight, primaryDark)
    val disabledColor = themedColor(disabledLight, disabledDark)
    Chip(
        content = {
            MessageText.Label(
                stringResource(StringRes.useMyLocation),
                color = if (enabled) enabledColor else disabledColor
            )
        },
        onClick = onUseMyLocationClick,
        icon = {
            MessageText.Icon(
                SearchIcons.myLocation(),
                tint = if (enabled) enabledColor else disabledColor
            )
        },
        enabled = enabled
    )
}

@Composable
private fun ShowResultsSection(query: String, onShowResultsClick: () -> Unit, enabled: Boolean) {
    val enabledColor = themedColor(primaryLight, primaryDark)
    val disabledColor = themedColor(disabledLight, disabledDark)
    // The query is wrapped in single quotes before being used as the format argument, so Paris
    // becomes 'Paris'.
    val quotedQuery = "'$query'"
    Chip(
        content = {
            MessageText.Label(
                stringResource(StringRes.showResultsFor, quotedQuery),
                color = if (enabled) enabledColor else disabledColor
            )
        },
        onClick = onShowResultsClick,
        icon = {
            MessageText.Icon(
                SearchIcons.search(),
                tint = if (enabled) enabledColor else disabledColor
            )
        },
        enabled = enabled
    )
}

@Composable
fun CountryChip(country: String, onClick: () -> Unit, enabled: Boolean) {
    // Builds the prefix, a space, then the country name in underline, so only the name is
    // underlined.
    val label = buildAnnotatedString {
        append(stringResource(StringRes.countryPrefix))
        append(" ")
        withStyle(SpanStyle(textDecoration = TextDecoration.Underline)) {
            append(country)
        }
    }

    Chip(
        content = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top
            ) {
                // A weight with fill set to false lets the text shrink for long names and end in
                // an ellipsis. This keeps the arrow icon visible instead of pushing it out of the
                // row.
                Text(
                    modifier = Modifier.weight(1f, fill = false),
                    text = label,
                    color = AppTheme.colors.textPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = AppTheme.typography.body.small
                )
                Spacer(Modifier.size(4.dp))

                // The 12dp arrow is centred vertically on its own, although the row aligns its
                // children to the top.
                Icon(
                    modifier = Modifier
                        .size(12.dp)
                        .align(Alignment.CenterVertically),
                    painter = SearchIcons.arrowDown(),
                    tint = AppTheme.colors.textPrimary,
                    contentDescription = null,
                )
            }

        },
        onClick = onClick,
        enabled = enabled
    )
}

/**
 * Maps each error to snackbar visuals. It must be composable because it reads string resources.
 */
@Composable
fun SearchLocationError.toSnackbarVisuals(): SnackbarVisuals {
    return object : SnackbarVisuals {
        override val withDismissAction: Boolean = false
        /**
         * The when covers every listed error. Network and Server share the same request error
         * message.
         */
        override val message: String = when (this@toSnackbarVisuals) {
            SearchLocationError.Empty -> stringResource(StringRes.emptyLocationError)
            SearchLocationError.Invalid -> stringResource(StringRes.invalidLocationError)
            SearchLocationError.Network -> stringResource(StringRes.requestError)
            SearchLocationError.Server -> stringResource(StringRes.requestError)
            SearchLocationError.Unknown -> stringResource(StringRes.unknownError)
        }
        /**
         * Only Invalid gets an action label, so only that error can return ActionPerformed to
         * onSnackBarAction.
         */
        override val actionLabel: String? =
            if (this@toSnackbarVisuals == SearchLocationError.Invalid) stringResource(StringRes.errorAction) else null
        /**
         * Every error uses a long duration with no dismiss button, so the snackbar ends by
         * timeout, a swipe or its action.
         */
        override val duration: SnackbarDuration = SnackbarDuration.Long
    }
}
