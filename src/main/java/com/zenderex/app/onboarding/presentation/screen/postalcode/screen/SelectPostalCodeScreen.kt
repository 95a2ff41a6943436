/*
 * Renders a postal-code search screen: a text field feeds each edit to the view model, and the
 * view model's collected state drives a loading indicator, a no-results message, a "search for
 * this text" chip and one chip per postal-code result. The typed text is held locally in the
 * composable and also pushed to the view model, so the field shows input at once while results
 * arrive through state. Choosing the typed text or a result hides the soft keyboard first and then
 * calls the matching callback, and back navigation does the same. Errors from state are shown one
 * at a time as snackbars and then reported back through dismissError.
 */
package com.zenderex.app.onboarding.presentation.screen.postalcode.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.alsatro.design.compose.components.Chip
import com.alsatro.design.compose.components.MonsterDivider as Divider
import com.alsatro.design.compose.components.TopBar
import com.alsatro.design.compose.components.InputField as TextInputField
import com.zenderex.app.onboarding.presentation.screen.postalcode.SelectPostalCodeViewModel

import errors.ErrorEvent

import icons.NavigationIcon
import location.PostalCode
import com.lorsalin.jobr.R as Resource
import theme.ColorPalette as AppColors
import theme.AppTheme

//region Composable
@Composable
fun SelectPostalCodeScreen(
    viewModel: SelectPostalCodeViewModel,
    onNavigateUp: () -> Unit,
    onSelectUserInput: (query: String) -> Unit,
    onSelectPostalCode: (postalCode: PostalCode) -> Unit,
) {
    // Remembered so the same host and its snackbar queue survive recomposition; a new instance
    // each pass would drop a snackbar that is showing.
    val snackbarHostState = remember { SnackbarHostState() }
    // The controller can be null when no keyboard is available, which is why every hide call uses
    // the safe-call operator.
    val softwareKeyboardController = LocalSoftwareKeyboardController.current

    // Each new value emitted by the view model's state recomposes the screen, so every branch
    // below reads the latest snapshot.
    val viewState by viewModel.getState().collectAsState()
    // Held with plain remember, so the typed text survives recomposition but not activity
    // recreation.
    var searchQuery by remember { mutableStateOf(value = "") }

    Scaffold(
        topBar = {
            TopBar(
                title = stringResource(Resource.string.action_search),
                navigationIcon = NavigationIcon.Back,
                onNavigateUp = {
                    softwareKeyboardController?.hide()
                    onNavigateUp()
                }
            )
        },
        snackbarHost = {
            SnackbarHost(
                hostState = snackbarHostState,
                snackbar = { snackbarData -> Snackbar(snackbarData) },
            )
        },
        containerColor = AppTheme.colors.background,
        content = { paddingValues: PaddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .background(color = AppTheme.colors.background),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Only the head of the error list is shown; the next error appears once
                // dismissError changes which error is first.
                viewState.errors.firstOrNull()?.let { error: ErrorEvent ->
                    val message = stringResource(Resource.string.error_unknown_description)
                    // Keyed by the error, so the effect runs once per distinct first error rather
                    // than on every recomposition. If the key changes or the screen leaves
                    // composition while the snackbar is up, the coroutine is cancelled and
                    // dismissError is not reached.
                    LaunchedEffect(error) {
                        // showSnackbar suspends until the snackbar is dismissed or times out, so
                        // dismissError runs only after the message has been on screen.
                        snackbarHostState.showSnackbar(message)
                        viewModel.dismissError(error.id)
                    }
                }

                // The local query is updated before updateQuery so the field reflects the
                // keystroke in the same frame, whatever the view model does with the text.
                TextInputField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp),
                    text = searchQuery,
                    onValueChange = {
                        searchQuery = it
                        viewModel.updateQuery(query = it)
                    },
                    label = stringResource(Resource.string.action_search),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(
                        onDone = { softwareKeyboardController?.hide() },
                    ),
                    trailingIcon = {
                        FadeVisibility(visible = viewState.isLoading)
                    }
                )

                // Items appear in a fixed order: no-result message, typed-text chip, loading-more
                // text, then the results.
                Column(
                    modifier = Modifier
                        .verticalScroll(state = rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Driven by showNoResult from state rather than by an empty results list, so
                    // the message and any results are independent.
                    if (viewState.showNoResult) {
                        Text(
                            modifier = Modifier.padding(
                                horizontal = 24.dp,
                                vertical = 32.dp,
                            ),
                            text = stringResource(Resource.string.description_provider_no_results),
                            style = AppTheme.typography.body.large,
                            color = AppTheme.colors.onBackground,
                        )
                    }

                    // Uses the local query, so the chip tracks typing directly; whitespace-only
                    // input gives no chip.
                    if (searchQuery.isNotBlank()) {
                        SearchQueryChip(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 16.dp),
                            query = searchQuery,
                            onClick = {
                                softwareKeyboardController?.hide()
                                onSelectUserInput(searchQuery)
                            },
                        )
                    }

                    // Separate from isLoading, which only drives the trailing-icon visibility in
                    // the text field.
                    if (viewState.showLoading) {
                        Divider()

                        Text(
                            modifier = Modifier.padding(
                                horizontal = 24.dp,
                                vertical = 16.dp,
                            ),
                            text = stringResource(Resource.string.description_loading_more_results),
                            style = AppTheme.typography.body.large,
                            color = AppTheme.colors.onBackground,
                        )
                    }

                    // Each suggestion gets a divider above and below its chip, so between two
                    // adjacent results two dividers are drawn.
                    viewState.results.forEach { suggestion ->
                        Divider()

                        Chip(
                            onClick = {
                                softwareKeyboardController?.hide()
                                onSelectPostalCode(suggestion)
                            },
                            icon = {},
                            content = {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top,
                                ) {
                                    // weight with fill = false lets the text take at most the
                                    // row's remaining width without stretching, and ellipsizes
                                    // after two lines.
                                    Text(
                                        modifier = Modifier.weight(1f, fill = false),
                                        text = postalCodeLabel(suggestion),
                                        style = AppTheme.typography.body.large,
                                        color = AppTheme.colors.onBackground,
                                        overflow = TextOverflow.Companion.Ellipsis,
                                        maxLines = 2,
                                    )
                                }
                            }
                        )

                        Divider()
                    }
                }
            }
        },
    )
}

/**
 * Wraps AnimatedVisibility with a fade in and fade out, switched by the visible flag.
 */
@Composable
private fun FadeVisibility(visible: Boolean) {
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
    }
}

/**
 * Chip offering the raw typed text as a choice, labelled through a format string that takes the
 * query as its argument.
 */
@Composable
private fun SearchQueryChip(
    query: String,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // The colour follows the system dark-mode setting rather than AppTheme colours, so it is
    // chosen by the device setting alone.
    val textColor: Color = when (isSystemInDarkTheme()) {
        true -> AppColors.darkThemeText
        else -> AppColors.lightThemeText
    }

    Chip(
        modifier = modifier,
        onClick = onClick,
        icon = {},
        content = {
            Text(
                text = stringResource(Resource.string.action_search_quote, query),
                style = AppTheme.typography.body.large,
                color = textColor,
                overflow = TextOverflow.Companion.Ellipsis,
                maxLines = 2
            )
        }
    )
}
//endregion

// Postal code followed by its non-null city and region in parentheses, e.g. "12345 (City, Region)".
private fun postalCodeLabel(postalCode: PostalCode): String {
    // filterNotNull drops a missing city or region. For code "12345", a null city and region
    // "North", this gives the list ["North"].
    val details = listOf(postalCode.city?.name, postalCode.region?.name).filterNotNull()
    // With both names null the label is just the bare code, for example "12345", with no empty
    // parentheses.
    if (details.isEmpty()) return postalCode.code
    // With the single-item list above, joinToString yields " (North)", so the label is "12345
    // (North)".
    return postalCode.code + details.joinToString(separator = ", ", prefix = " (", postfix = ")")
}
