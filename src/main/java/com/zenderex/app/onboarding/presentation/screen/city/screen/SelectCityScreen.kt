/*
 * Builds the onboarding screen where a user types a city name and picks one from the suggestions.
 * SelectCityScreen collects the view model's state flow and sends each keystroke both to a saved
 * local query and to viewModel.setQuery. The view model answers with cities, hint and placeholder
 * flags, a searchEnabled flag and a list of errors. Errors appear one at a time as a snackbar, and
 * each is reported back by id once its snackbar closes. Tapping a city or the back arrow hides the
 * keyboard before calling the matching callback, and the helpers below only render pieces of that
 * state.
 */
package com.zenderex.app.onboarding.presentation.screen.city.screen

import icons.NavigationIcon
import theme.AppTheme
import com.lorsalin.jobr.R.string as StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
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
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.alsatro.design.compose.components.MonsterDivider as Divider
import com.alsatro.design.compose.components.Chip as ListItemCard
import com.alsatro.design.compose.components.TopBar
import com.alsatro.design.compose.components.InputField as TextInputField
import com.zenderex.app.onboarding.presentation.screen.city.SelectCitViewModel
import com.zenderex.app.profile.domain.model.CitySuggestion as City

/**
 * 城市选择页面。
 *
 * 提供一个 UI 用于以关键字搜索相关的城市列表。
 */
@Composable
fun SelectCityScreen(
    viewModel: SelectCitViewModel,
    onNavigateUp: () -> Unit,
    onCitySelected: (City) -> Unit
) {
    // remember keeps the host across recompositions only, so a new host is created if the screen
    // leaves composition and returns.
    val snackbarHostState = remember { SnackbarHostState() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // Each new value emitted by the state flow recomposes the screen with the latest cities, flags
    // and errors.
    val uiState by viewModel.state.collectAsState()

    // The field shows this local value, not view-model state, so a query change made in the view
    // model will not show in the field. rememberSaveable keeps it across activity recreation.
    var searchQuery by rememberSaveable { mutableStateOf("") }
    // Restored text goes back to the view model, which is a new one after the process was killed.
    LaunchedEffect(Unit) { viewModel.setQuery(searchQuery) }

    Scaffold(
        topBar = {
            TopBar(
                title = stringResource(StringRes.cityLabel),
                onNavigateUp = {
                    keyboardController?.hide()
                    onNavigateUp()
                },
                navigationIcon = NavigationIcon.Back,
            )
        },
        snackbarHost = {
            SnackbarHost(
                hostState = snackbarHostState,
                snackbar = { data -> Snackbar(snackbarData = data) }
            )
        },
        containerColor = AppTheme.colors.background
    ) { innerPadding ->

        val scrollState = rememberScrollState()

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(AppTheme.colors.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only the head of the error list is shown, so later errors wait until the first one
            // changes.
            uiState.errors.firstOrNull()?.let { error ->
                val errorMessage = stringResource(StringRes.errorMessage)

                // The effect is keyed on the error, so recomposing with the same first error does
                // not show it again. A different first error cancels this effect and starts a new
                // one.
                LaunchedEffect(error) {
                    snackbarHostState.showSnackbar(errorMessage)
                    // showSnackbar suspends until the snackbar is dismissed or times out, so the
                    // report runs only after that. If the effect is cancelled first, this line is
                    // never reached.
                    viewModel.reportError(error.id)
                }
            }

            // SearchBar sits outside the scrolling column, so it stays at the top while the
            // results scroll beneath it.
            SearchBar(
                searchQuery = searchQuery,
                onValueChange = { query ->
                    searchQuery = query
                    viewModel.setQuery(query)
                },
                enabled = uiState.searchEnabled,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
            )

            // scrollState is remembered inside the Scaffold content, so the scroll position lasts
            // across recompositions but is not saved across recreation.
            Column(
                modifier = Modifier.verticalScroll(scrollState)
            ) {

                Spacer(modifier = Modifier.height(16.dp))

                // The two flags are checked independently, so the hint and the placeholder can
                // both appear together, above any cities.
                if (uiState.showHint) {
                    HintText()
                }
                if (uiState.showPlaceholder) {
                    PlaceholderText()
                }

                // Cities scroll with the spacer, hint and placeholder. Every city, the last one
                // included, is followed by a divider.
                uiState.cities.forEach { city ->
                    CityItem(city = city, onClick = {
                        keyboardController?.hide()
                        onCitySelected(city)
                    })
                    Divider()
                }
            }
        }
    }
}

// Formats city and optional region for display.
private fun formatCityName(city: City): String = buildString {
    // For a city named Lyon with region Rhône this yields "Lyon (Rhône)"; with a null region it
    // yields just "Lyon".
    append(city.name)
    city.region?.let { append(" (${it.name})") }
}

/**
 * 城市搜索栏。
 *
 * @param searchQuery 当前的搜索查询字符串。
 * @param onValueChange 搜索查询字符串更改时触发的回调。
 * @param enabled 为 true 时在输入框尾部淡入显示附加内容。
 * @param modifier 应用于搜索栏的 Modifier。
 */
@Composable
fun SearchBar(
    searchQuery: String,
    onValueChange: (String) -> Unit,
    enabled: Boolean,
    modifier: Modifier = Modifier
) {
    // The Done key only hides the keyboard, because the query already reaches the caller through
    // onValueChange on every edit.
    val keyboardController = LocalSoftwareKeyboardController.current
    // enabled is passed only to the trailing fade, not to the input field itself.
    TextInputField(
        text = searchQuery,
        onValueChange = onValueChange,
        label = stringResource(StringRes.cityLabel),
        modifier = modifier,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
        trailingIcon = {
            AnimatedFade(enabled)
        }
    )
}

/**
 * 城市列表项。
 *
 * @param city 城市信息。
 * @param onClick 点击城市列表项时触发的回调。
 */
@Composable
private fun CityItem(city: City, onClick: () -> Unit) {
    ListItemCard(
        content = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) gives the text the row's remaining width, and names longer than two
                // lines end in an ellipsis.
                Text(
                    text = formatCityName(city),
                    color = AppTheme.colors.text,
                    style = AppTheme.typography.body.regular,
                    modifier = Modifier.weight(1f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
        },
        onClick = onClick,
        icon = {}
    )
}

/**
 * HintText and PlaceholderText share the same style and padding and differ only in the string they
 * show.
 */
@Composable
private fun HintText() {
    Text(
        text = stringResource(StringRes.hintText),
        color = AppTheme.colors.text,
        style = AppTheme.typography.body.regular,
        modifier = Modifier.padding(horizontal = 24.dp, vertical = 16.dp)
    )
}

@Composable
private fun PlaceholderText() {
    Text(
        text = stringResource(StringRes.noResults),
        color = AppTheme.colors.text,
        style = AppTheme.typography.body.regular,
        modifier = Modifier.padding(horizontal = 24.dp, vertical = 16.dp)
    )
}

// Fades the search field's trailing content in and out.
@Composable
private fun AnimatedFade(visible: Boolean) {
    // On exit the content stays composed until the fade-out finishes, then it is removed.
    AnimatedVisibility(visible = visible, enter = fadeIn(), exit = fadeOut()) {
        Text(
            text = "",
            color = AppTheme.colors.text,
            style = AppTheme.typography.body.regular
        )
    }
}
