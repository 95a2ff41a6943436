/*
 * Renders a screen where the user picks one profile visibility option from a list and can switch a
 * diversity choice on or off. ProfileVisibilityScreen reads the view model's state, shows a close
 * button and a loading bar in the top bar, and sends error messages to a snackbar host. It draws
 * each option with VisibilityOption, which gets its description text from visibilityOptionLabel.
 * Taps go back to the view model through updateProfileVisibility and updateDiversityChoice. The
 * screen keeps no selection of its own, so the highlighted card changes only when
 * state.selectedOptionId changes.
 */
package com.zenderex.app.presentation.menu.profilevisibility

import com.lorsalin.jobr.R.drawable as ColorPalette
import theme.AppTheme
import theme.Palette
import com.lorsalin.jobr.R.string as StringRes
import visibility.ProfileVisibilityOption as EditExperienceEvent
import color.dayNightColor as ThemedColor
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.alsatro.design.compose.components.LoadingIndicator
import com.alsatro.design.compose.components.MonsterSelectableCard
import com.alsatro.design.compose.components.MonsterSwitch
import com.alsatro.design.compose.components.PrimaryButton
import com.zenderex.app.util.SnackbarMessageHandler

/**
 * Apart from the snackbar host, everything shown comes from viewModel.state, and every user action
 * goes straight to viewModel or to onCloseScreenClick.
 */
@Composable
internal fun ProfileVisibilityScreen(
    viewModel: ProfileVisibilityViewModel,
    onCloseScreenClick: () -> Unit
) {
    // collectAsState recomposes the screen on each new state emission, so loading, options,
    // selection and errors all refresh together from one snapshot.
    val state by viewModel.state.collectAsState()
    // remember keeps the same host across recompositions, so a snackbar already on screen is not
    // lost, but the host is not saved across configuration changes.
    val snackbarHostState = remember { SnackbarHostState() }
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            Box(contentAlignment = Alignment.TopStart) {
                PrimaryButton(
                    text = "",
                    leadingIcon = painterResource(ColorPalette.closeIcon),
                    leadingIconContentDescription = stringResource(StringRes.closeScreenContentDescription),
                    onClick = onCloseScreenClick
                )
                // The loading bar sits inside the top bar box, aligned to its bottom edge under
                // the close button, and is shown only while state.isLoading is true.
                if (state.isLoading) {
                    LoadingIndicator(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter)
                    )
                }
            }
        },
        snackbarHost = {
            SnackbarHost(
                hostState = snackbarHostState,
                snackbar = { snackbarData -> Snackbar(snackbarData) }
            )
        },
        containerColor = AppTheme.colors.background
    ) { contentPadding ->
        SnackbarMessageHandler(
            messages = state.errorMessages,
            snackbarHostState = snackbarHostState,
            onSnackbarDismissed = { viewModel.dismissError(it.toString()) }
        )

        // A fixed 24dp is added to the Scaffold padding on every side, so content clears the top
        // bar and snackbar area. For example, a top inset of 56dp gives 80dp of top padding. Start
        // and end use the current layout direction, so right-to-left layouts mirror.
        LazyColumn(
            contentPadding = PaddingValues(
                start = contentPadding.calculateStartPadding(LocalLayoutDirection.current) + 24.dp,
                top = contentPadding.calculateTopPadding() + 24.dp,
                end = contentPadding.calculateEndPadding(LocalLayoutDirection.current) + 24.dp,
                bottom = contentPadding.calculateBottomPadding() + 24.dp
            )
        ) {
            item {
            }

            // An option is marked selected when its id equals state.selectedOptionId, so if
            // several options shared that id, all of them would show as selected. Cards are
            // disabled while loading, so taps are ignored until loading ends.
            items(state.options) { visibilityOption ->
                VisibilityOption(
                    enabled = !state.isLoading,
                    visibilityOption = visibilityOption,
                    selected = visibilityOption.id == state.selectedOptionId,
                    onClick = { id -> viewModel.updateProfileVisibility(id) }
                )
                // This 16dp gap follows every option, including the last one.
                Spacer(modifier = Modifier.size(16.dp))
            }
            // When the toggle is shown, its 8dp spacer adds to the last option's 16dp gap, giving
            // 24dp between the list and the switch row.
            if (state.shouldDiversityToggleVisible) {
                item {
                    Spacer(modifier = Modifier.size(8.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // Weight 1f gives the label all the width left after the 24dp spacer and
                        // the switch, so long text wraps instead of pushing the switch off screen.
                        Text(
                            modifier = Modifier.weight(1f),
                            text = stringResource(StringRes.diversityChoiceLabel),
                            color = AppTheme.colors.onSurface,
                            style = AppTheme.typography.body.small
                        )
                        Spacer(modifier = Modifier.size(24.dp))
                        // The switch shows state.shouldUseForDiversity and passes the new checked
                        // value to updateDiversityChoice. Like the cards, it is disabled while
                        // loading.
                        MonsterSwitch(
                            checked = state.shouldUseForDiversity,
                            onCheckedChange = viewModel::updateDiversityChoice,
                            enabled = !state.isLoading,
                            contentDescription = ""
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one selectable card for an option. The card reports only the option's id through onClick
 * and leaves the selection to the caller.
 */
@Composable
internal fun VisibilityOption(
    enabled: Boolean,
    visibilityOption: EditExperienceEvent,
    selected: Boolean,
    onClick: (String) -> Unit
) {
    MonsterSelectableCard(
        modifier = Modifier.fillMaxWidth(),
        onClick = { onClick(visibilityOption.id) },
        selected = selected,
        enabled = enabled,
        contentPadding = PaddingValues(horizontal = 24.dp, vertical = 16.dp)
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Merging descendants makes accessibility services read the title and the check icon
            // as one node. The icon has a null content description, so only the name is announced.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.semantics(mergeDescendants = true) {},
            ) {
                // Both colors are computed on each recomposition. The title uses selectedColor
                // when selected, and the icon below uses the same selected pair.
                val selectedColor = ThemedColor(Palette.selectedLight, Palette.selectedDark)
                val unselectedColor = ThemedColor(Palette.unselectedLight, Palette.unselectedDark)
                // Weight 1f makes the title fill the row, so the icon, when present, sits at the
                // end. The 20dp minimum height matches the icon, so the row keeps the same height
                // whether or not the icon is shown.
                Text(
                    modifier = Modifier
                        .weight(weight = 1f)
                        .defaultMinSize(minHeight = 20.dp),
                    text = visibilityOption.name,
                    color = if (selected) selectedColor else unselectedColor,
                    style = AppTheme.typography.title.large
                )
                if (selected) {
                    Icon(
                        modifier = Modifier.height(20.dp),
                        painter = painterResource(ColorPalette.selectedIcon),
                        contentDescription = null,
                        tint = ThemedColor(Palette.selectedLight, Palette.selectedDark)
                    )
                }
            }

            Spacer(
                modifier = Modifier.size(12.dp)
            )

            // The description under the title comes from visibilityOptionLabel, which picks the
            // string by the option's subtype.
            Text(
                text = visibilityOptionLabel(visibilityOption = visibilityOption),
                color = AppTheme.colors.onSurface,
                style = AppTheme.typography.body.small
            )
        }
    }
}

/**
 * Maps each option subtype to its description string. The when is used as an expression with no
 * else branch, so it must cover every subtype, and a new EditExperienceEvent subtype will not
 * compile until a branch is added here.
 */
@Composable
internal fun visibilityOptionLabel(visibilityOption: EditExperienceEvent): String {
    return when (visibilityOption) {
        is EditExperienceEvent.Public -> stringResource(StringRes.publicVisibilityDescription)
        is EditExperienceEvent.Private -> stringResource(StringRes.privateVisibilityDescription)
        is EditExperienceEvent.Limited -> stringResource(StringRes.limitedVisibilityDescription)
    }
}
