/*
 * Renders a job-title type-ahead screen with a top bar, a text field, and a body area below the
 * field. Each edit in the field goes both to a locally remembered view state and to the view model
 * as a query. The view model's collected state picks what the body shows: a loading message, an
 * error message, or a tappable list of suggestions. That state also drives the spinner inside the
 * field, and its error list feeds a snackbar whose host is shared through the scaffold. Navigating
 * up and picking a suggestion each hide the software keyboard before calling back, and picking
 * hands the chosen title to the caller.
 */
package com.zenderex.app.onboarding.presentation.screen.jobalerts.jobtitle.screen

import theme.AppTheme
import com.lorsalin.jobr.R.string as StringRes
import icons.NavigationIcon

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

import com.alsatro.design.compose.components.TopBar
import com.alsatro.design.compose.components.InputField as TextInputField
import com.zenderex.app.onboarding.presentation.screen.jobalerts.jobtitle.JobTitleTypeAheadViewModel

import errors.ErrorEvent

import androidx.compose.foundation.lazy.LazyColumn

@Composable
fun JobTitleTypeAheadScreen(
    viewModel: JobTitleTypeAheadViewModel,
    onNavigateUp: () -> Unit,
    onJobTitleSelected: (String) -> Unit,
) {
    // The host state is remembered so it survives recomposition; it is created once here and
    // passed to both the scaffold's host and the content, which is what lets the content show
    // messages in the scaffold.
    val snackbarHostState: SnackbarHostState = remember { SnackbarHostState() }
    // This can be null when no keyboard controller is available, which is why every use below
    // calls hide through a null-safe call.
    val keyboardController: SoftwareKeyboardController? = LocalSoftwareKeyboardController.current
    // The field's text is read from this state rather than from the view model, and each edit
    // writes to it directly, so the field shows what was typed whatever the view model's state
    // holds.
    val viewState: JobTitleTypeAheadViewState = rememberJobTitleTypeAheadState()
    Scaffold(
        topBar = { renderTopBar(keyboardController, onNavigateUp) },
        snackbarHost = { renderSnackbar(snackbarHostState) },
        containerColor = AppTheme.colors.background,
        content = {
            paddingValues -> renderContent(paddingValues, viewModel, viewState, snackbarHostState, keyboardController, onJobTitleSelected)
        }
    )
}

@Composable
private fun renderSnackbar(snackbarHostState: SnackbarHostState) {
    SnackbarHost(
        hostState = snackbarHostState,
        snackbar = { snackbarData -> Snackbar(snackbarData) }
    )
}

@Composable
private fun renderTopBar(keyboardController: SoftwareKeyboardController?, onNavigateUp: () -> Unit) {
    // The keyboard is hidden before onNavigateUp runs so it is not left open while leaving the
    // screen.
    TopBar(
        title = stringResource(StringRes.screenTitle),
        navigationIcon = NavigationIcon.Back,
        onNavigateUp = {
            keyboardController?.hide()
            onNavigateUp()
        }
    )
}

@Composable
private fun renderContent(
    paddingValues: PaddingValues,
    viewModel: JobTitleTypeAheadViewModel,
    viewState: JobTitleTypeAheadViewState,
    snackbarHostState: SnackbarHostState,
    keyboardController: SoftwareKeyboardController?,
    onJobTitleSelected: (String) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .background(AppTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The state is collected inside the column, so each new emission recomposes this content
        // with fresh loading, error and suggestion values.
        val uiState by viewModel.state.collectAsState()
        // Only the first error in the list is shown at a time.
        val error: ErrorEvent? = uiState.errors.firstOrNull()
        if (error != null) {
            // The string is resolved here because stringResource is a composable call and cannot
            // be made inside the effect's coroutine.
            val message = stringResource(StringRes.errorMessage)
            // Show the first pending error once, then mark it as handled.
            LaunchedEffect(error) {
                // showSnackbar suspends until the snackbar is dismissed or times out, so
                // reportError is called only after the message has left the screen; because the
                // effect is keyed on the error, a different first error restarts it.
                snackbarHostState.showSnackbar(message)
                viewModel.reportError(error.id)
            }
        }
        // Every keystroke updates the local title and sends the same text as the query; pressing
        // Done only hides the keyboard and submits nothing. The trailing spinner fades in while
        // loading.
        TextInputField(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            text = viewState.title,
            onValueChange = {
                viewState.title = it
                viewModel.setQuery(it)
            },
            label = stringResource(StringRes.jobTitleLabel),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = {
                keyboardController?.hide()
            }),
            trailingIcon = {
                AnimatedFade(visible = uiState.isLoading)
            }
        )
        // Loading is checked first, so if loading and error are both true only the loading message
        // appears; the suggestion list is shown only when neither flag is set.
        when {
            uiState.isLoading -> {
                Text(
                    text = stringResource(StringRes.loadingSuggestions),
                    modifier = Modifier.padding(horizontal = 24.dp, vertical = 16.dp),
                    color = AppTheme.colors.primaryText,
                    style = AppTheme.typography.body.medium
                )
            }

            uiState.isError -> {
                Text(
                    text = stringResource(StringRes.suggestionsError),
                    modifier = Modifier.padding(horizontal = 24.dp, vertical = 16.dp),
                    color = AppTheme.colors.primaryText,
                    style = AppTheme.typography.body.medium
                )
            }

            else -> {
                // weight(1f) gives the list the column's remaining height below the field, so long
                // lists scroll inside that space.
                JobTitleSuggestions(
                    suggestions = uiState.suggestions,
                    onJobTitleSelected = { selectedJobTitle ->
                        keyboardController?.hide()
                        onJobTitleSelected(selectedJobTitle)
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

/**
 * Adds one lazy item per suggestion in list order, each drawn by a new SuggestionItem in that
 * item's scope; no keys are given, so duplicate titles are allowed, and an empty list draws
 * nothing.
 */
@Composable
fun JobTitleSuggestions(
    suggestions: List<String>,
    onJobTitleSelected: (String) -> Unit,
    modifier: Modifier
) {
    LazyColumn(modifier = modifier) {
        suggestions.forEach { suggestion ->
            item { SuggestionItem(suggestion, onJobTitleSelected).Content(this) }
        }
    }
}

/**
 * The progress indicator fades in and out as visible changes instead of appearing or disappearing
 * abruptly.
 */
@Composable
fun AnimatedFade(
    visible: Boolean,
) {
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut(),
        content = { CircularProgressIndicator() }
    )
}
