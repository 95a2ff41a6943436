/*
 * Renders an onboarding screen where the user searches a list of countries and picks one, driven
 * by SelectCountryViewModel. SelectJobCountryScreen holds the search text locally, passes each
 * change to the view model, and collects its state to show either LoadingIndicator or CountryList.
 * Errors in that state are shown one at a time in a snackbar and then reported back as dismissed,
 * so the next one can surface. Picking a country or navigating back first hides the soft keyboard,
 * then calls the caller's callback.
 */
package com.zenderex.app.onboarding.presentation.screen.jobalerts.country.screen

import theme.AppTheme
import com.alsatro.design.compose.TransparentColor as LoadingBackgroundColor
import com.lorsalin.jobr.R.string as StringRes
import icons.NavigationIcon
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.alsatro.design.compose.components.MonsterDivider as Divider
import com.alsatro.design.compose.components.TopBar
import com.alsatro.design.compose.components.ListItem as SelectableListItem
import com.alsatro.design.compose.components.InputField as TextInputField
import com.zenderex.app.onboarding.presentation.screen.jobalerts.country.SelectCountryViewModel
import country.Country
import kotlin.collections.firstOrNull

@Composable
fun CountryList(
    countries: List<Country>,
    onCountrySelected: (Country) -> Unit,
    modifier: Modifier = Modifier,
) {
    LazyColumn(modifier = modifier) {
        // Each country gets its own item holding the row and a divider under it, so the last row
        // has a divider too. The items have no key, so they are tracked by position when the
        // filtered list changes.
        for (country in countries) {
            item {
                SelectableListItem(
                    text = country.name,
                    onClick = { onCountrySelected(country) },
                )
                Divider()
            }
        }
    }
}

@Composable
fun LoadingIndicator() {
    // The box fills the space the parent leaves it and centres the spinner over a background
    // colour from the design library.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(LoadingBackgroundColor),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(color = AppTheme.colors.primary)
    }
}

@Composable
fun SelectJobCountryScreen(
    viewModel: SelectCountryViewModel,
    onBack: () -> Unit = {},
    onCountrySelected: (Country) -> Unit = {},
) {
    // This is null when no software keyboard controller is available, which is why every hide call
    // below uses a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    val snackbarHostState = remember { SnackbarHostState() }
    // The field reads this local copy so typing shows at once; the view model gets the same text
    // for filtering. rememberSaveable keeps it across activity recreation.
    var searchQuery by rememberSaveable { mutableStateOf("") }
    // Restored text goes back to the view model, which is a new one after the process was killed.
    LaunchedEffect(Unit) { viewModel.setSearchQuery(searchQuery) }

    // Each new state from the view model's flow recomposes the screen, so the loading flag, errors
    // and filtered countries all come from this one value.
    val uiState by viewModel.state.collectAsState()

    val backgroundColor = AppTheme.colors.surface
    Scaffold(
        topBar = {
            TopBar(
                title = stringResource(StringRes.selectCountryTitle),
                navigationIcon = NavigationIcon.Back,
                onNavigateUp = {
                    keyboardController?.hide()
                    onBack()
                }
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) { data -> Snackbar(data) } },
        containerColor = backgroundColor,
    ) { paddingValues ->

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(backgroundColor)
        ) {
            // Show the first pending error, then tell the view model it was handled
            val firstError = uiState.errors.firstOrNull()
            if (firstError != null) {
                // This is read here because stringResource is composable and cannot be called
                // inside the effect's coroutine.
                val errorMessage = stringResource(StringRes.genericError)
                // The effect is keyed on the error itself, so it does not restart while the same
                // error stays first. showSnackbar suspends until the snackbar goes away, so the
                // error is dismissed only after it was shown. If the effect is cancelled first,
                // dismissError is not called and the error stays pending.
                LaunchedEffect(firstError) {
                    snackbarHostState.showSnackbar(errorMessage)
                    viewModel.dismissError(firstError.id)
                }
            }

            // The Done key only hides the keyboard and submits nothing, because filtering already
            // happens on every change.
            TextInputField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                text = searchQuery,
                onValueChange = {
                    searchQuery = it
                    viewModel.setSearchQuery(it)
                },
                label = stringResource(StringRes.searchCountryLabel),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(
                    onDone = { keyboardController?.hide() }
                )
            )

            // While loading, the spinner replaces the list, but the search field above it stays
            // visible and editable.
            if (uiState.isLoading) {
                LoadingIndicator()
            } else {
                // weight(1f) gives the list the height left below the search field, and the list
                // scrolls within that height.
                CountryList(
                    countries = uiState.countries,
                    onCountrySelected = { country ->
                        keyboardController?.hide()
                        onCountrySelected(country)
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
