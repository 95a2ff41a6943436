/*
 * Renders a region picker for onboarding: a scaffold with a back-arrow top bar, a search field and
 * a scrolling list of regions, all drawn from the view model's observed state. Typed text is kept
 * in saveable local state and sent to the view model on every change. The view model answers with
 * the regions, the empty and title flags, a searching flag and a list of pending errors. Errors
 * are shown one at a time in a snackbar and handed back by id once shown. Picking a row or
 * navigating up hides the soft keyboard before calling the caller's callback.
 */
package com.zenderex.app.onboarding.presentation.screen.region.screen

import icons.NavigationIcon
import theme.AppTheme
import com.lorsalin.jobr.R.string as StringRes
import com.zenderex.app.onboarding.domain.user.Region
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
import com.alsatro.design.compose.components.Chip as ClickableListItem
import com.alsatro.design.compose.components.MonsterDivider as Divider
import com.alsatro.design.compose.components.TopBar
import com.alsatro.design.compose.components.InputField as TextInputField
import com.zenderex.app.onboarding.presentation.screen.region.SelectRegionViewModel

@Composable
private fun showTitleText() {
    Text(
        modifier = Modifier.padding(horizontal = 24.dp, vertical = 16.dp),
        text = stringResource(StringRes.regionListTitle),
        style = AppTheme.typography.body.regular,
        color = AppTheme.colors.textPrimary
    )
}


@Composable
private fun showEmptyState() {
    Text(
        modifier = Modifier.padding(horizontal = 24.dp, vertical = 16.dp),
        text = stringResource(StringRes.noRegionsFound),
        style = AppTheme.typography.body.regular,
        color = AppTheme.colors.textPrimary
    )
}


@Composable
private fun showAnimatedVisibility(isOpenVisible: Boolean) {
    AnimatedVisibility(
        visible = isOpenVisible,
        enter = fadeIn(),
        exit = fadeOut()
    ) { }
}


@Composable
private fun showSearchField(query: String, onQueryChanged: (String) -> Unit, isOpenVisible: Boolean) {
    // The controller can be null when no software keyboard is available, so each use goes through
    // a safe call and does nothing in that case.
    val keyboardController = LocalSoftwareKeyboardController.current
    // The Done key only hides the keyboard; it does not submit anything, because the query already
    // reached the view model on each keystroke.
    TextInputField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp),
        text = query,
        onValueChange = onQueryChanged,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(
            onDone = {
                keyboardController?.hide()
            },
        ),
        label = stringResource(StringRes.selectRegion),
        trailingIcon = { showAnimatedVisibility(isOpenVisible) }
    )
}


@Composable
private fun showRegionRow(region: Region, onSelect: () -> Unit) {
    ClickableListItem(
        onClick = onSelect,
        content = {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                // With weight and fill = false, the name takes no more than the width left in the
                // row. Long names wrap to two lines and then end in an ellipsis.
                Text(
                    modifier = Modifier.weight(1f, fill = false),
                    text = region.name,
                    style = AppTheme.typography.body.regular,
                    color = AppTheme.colors.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
        },
        icon = { }
    )
}


@Composable
fun SelectRegionScreen(viewModel: SelectRegionViewModel, onNavigateUp:()->Unit, onRegionSelected: (Region)->Unit) {
    // Remembered so the same host, and any snackbar it is showing, survives recomposition.
    val snackbarHostState = remember { SnackbarHostState() }

    val keyboardController = LocalSoftwareKeyboardController.current
    // collectAsState takes no initial value here, so state must be a StateFlow; each new emission
    // recomposes the screen with the fresh ui.
    val ui by viewModel.state.collectAsState()
    // Kept across recompositions and activity recreation, and used as the field's displayed value.
    var query by rememberSaveable { mutableStateOf("") }
    // Restored text goes back to the view model, which is a new one after the process was killed.
    LaunchedEffect(Unit) { viewModel.setQuery(query) }

    Scaffold(
        topBar = {
            TopBar(
                title = stringResource(StringRes.selectRegion),
                navigationIcon = NavigationIcon.Back,
                onNavigateUp = {
                    keyboardController?.hide()
                    onNavigateUp()
                }
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState, snackbar = { Snackbar(it) }) },
        containerColor = AppTheme.colors.background
    ) { inner ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(inner)
                .background(AppTheme.colors.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Show the first pending error, then report it as shown
            ui.errors.firstOrNull()?.let { err ->
                val msg = stringResource(StringRes.genericError)
                // Keyed on the error itself, so the effect restarts only when the first error
                // changes. showSnackbar suspends until the snackbar is dismissed or times out, and
                // only then is the error dismissed. The next error then becomes first and gets its
                // own snackbar. If the effect is cancelled first, dismissError is skipped and the
                // same error shows again later.
                LaunchedEffect(err) { snackbarHostState.showSnackbar(msg); viewModel.dismissError(err.id) }
            }

            // The local query is updated before the view model is told. The field displays that
            // local value rather than anything read back from ui.
            showSearchField(query = query, onQueryChanged = {query = it; viewModel.setQuery(it) }, isOpenVisible = ui.isSearching)

            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.height(16.dp))
                // The empty and title checks are independent, so either, both or neither may
                // appear above the rows.
                if (ui.isEmpty)
                    showEmptyState()
                if (ui.isTitleVisible)
                    showTitleText()
                // Rows sit in a plain scrolling Column, so every region is composed at once rather
                // than lazily. A divider follows each row, including the last one.
                ui.regions.forEach { region ->
                    showRegionRow(region) {
                        // The keyboard is hidden before the selection callback runs, so it is down
                        // before any navigation the caller may start.
                        keyboardController?.hide()
                        onRegionSelected(region)
                    }
                    Divider()
                }
            }
        }
    }
}
