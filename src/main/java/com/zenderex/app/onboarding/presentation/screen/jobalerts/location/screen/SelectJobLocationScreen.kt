/*
 * Builds the job-location search screen, wiring a text field, a suggestion list and a snackbar to
 * SelectJobLocationViewModel. Each keystroke is stored in the remembered view state from
 * rememberJobLocationViewState and forwarded to the view model. The view model's state flow then
 * drives the loading spinner, the body content and the error snackbar. Errors are shown one at a
 * time, and each is dismissed on the view model after its snackbar ends. The soft keyboard is
 * hidden before the screen closes or reports a chosen location.
 */
package com.zenderex.app.onboarding.presentation.screen.jobalerts.location.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.alsatro.design.compose.components.MonsterDivider as Divider
import com.alsatro.design.compose.components.ListItem as ListRow
import com.alsatro.design.compose.components.InputField as TextInputField
import com.alsatro.design.compose.components.TopBar
import com.zenderex.app.onboarding.presentation.screen.jobalerts.location.SelectJobLocationViewModel
import com.lorsalin.jobr.R.drawable as Drawables
import icons.AppIcons
import icons.location
import com.zenderex.app.profile.domain.model.CitySuggestion as City
import com.lorsalin.jobr.R
import theme.AppTheme

/**
 * Fades the loading indicator in and out depending on [isVisible].
 */
@Composable
fun LoadingIndicator(isVisible: Boolean) {
    AnimatedVisibility(
        visible = isVisible,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        CircularProgressIndicator()
    }
}

/**
 * Lists the location suggestions, each followed by a divider.
 */
@Composable
fun SuggestionList(
    suggestions: List<City>,
    onLocationSelected: (City) -> Unit,
    modifier: Modifier
) {
    LazyColumn(modifier = modifier) {
        // Each suggestion becomes its own lazy item holding both the row and its divider. The
        // items have no key, so they are told apart only by their position in the list.
        for (suggestion in suggestions) {
            item {
                ListRow(
                    text = suggestion.name,
                    onClick = { onLocationSelected(suggestion) },
                    leadingIcon = AppIcons.location
                )
                Divider()
            }
        }
    }
}

/**
 * Lets the user search for a job location and reports the tapped suggestion
 * through [onLocationSelected]. Search errors are shown in a snackbar and
 * dismissed on the view model once the snackbar is gone.
 */
@Composable
fun SelectJobLocationScreen(
    viewModel: SelectJobLocationViewModel,
    onNavigateUp: () -> Unit,
    onLocationSelected: (City) -> Unit
) {
    val snackbarHostState = remember { SnackbarHostState() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // The field shows text from this local view state, not from the view model, so typed
    // characters appear without waiting for the view model's state to come back.
    val viewState = rememberJobLocationViewState()

    Scaffold(
        topBar = {
            TopBar(
                title = stringResource(R.string.job_alert_select_location),
                trailingIcon = Drawables.close,
                trailingIconContentDescription = stringResource(R.string.common_close),
                onTrailingIconClick = {
                    keyboardController?.hide()
                    onNavigateUp()
                }
            )
        },
        snackbarHost = {
            SnackbarHost(snackbarHostState) { data ->
                Snackbar(data)
            }
        },
        containerColor = AppTheme.colors.background
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(AppTheme.colors.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Collected inside the Column, so every new view-model state recomposes the whole
            // body.
            val state by viewModel.state.collectAsState()

            // Only the head of the error list is shown. Later errors wait until it has been
            // dismissed.
            val firstError = state.errors.firstOrNull()
            if (firstError != null) {
                // stringResource is composable and cannot be called inside the coroutine, so the
                // text is resolved here and captured by the effect.
                val snackbarMessage = stringResource(R.string.job_alert_search_error)
                // Keyed on the error object, so the effect starts again only when a different
                // error reaches the head. If that error leaves the list before the snackbar ends,
                // the coroutine is cancelled and dismissError is skipped.
                LaunchedEffect(firstError) {
                    snackbarHostState.showSnackbar(snackbarMessage)
                    // showSnackbar suspends until the snackbar is dismissed or times out, so this
                    // runs afterwards. For example, with errors [A, B], A is shown and then
                    // dismissed, which leaves [B] and launches a new effect for B.
                    viewModel.dismissError(firstError.id)
                }
            }

            TextInputField(
                text = viewState.input,
                onValueChange = { query ->
                    viewState.input = query
                    viewModel.updateTitle(query)
                },
                placeholder = stringResource(R.string.job_alert_search_location_placeholder),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
                trailingIcon = { LoadingIndicator(state.isLoading) }
            )

            // The branches are checked in order, so if isEmptyState and isErrorState are both
            // true, only the empty message appears. When neither is true, the list is shown even
            // if it has no suggestions.
            when {
                state.isEmptyState -> {
                    Text(
                        text = stringResource(R.string.job_alert_search_empty),
                        modifier = Modifier
                            .padding(horizontal = 24.dp, vertical = 16.dp),
                        color = AppTheme.colors.textPrimary,
                        style = AppTheme.typography.body.medium
                    )
                }

                state.isErrorState -> {
                    Text(
                        text = stringResource(R.string.job_alert_search_failed),
                        modifier = Modifier
                            .padding(horizontal = 24.dp, vertical = 16.dp),
                        color = AppTheme.colors.textPrimary,
                        style = AppTheme.typography.body.medium
                    )
                }

                else -> {
                    // weight(1f) gives the LazyColumn the height left under the input field, so it
                    // has a bounded height to scroll within.
                    SuggestionList(
                        suggestions = state.suggestions,
                        onLocationSelected = { location ->
                            keyboardController?.hide()
                            onLocationSelected(location)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .padding(top = 16.dp)
                    )
                }
            }
        }
    }
}
