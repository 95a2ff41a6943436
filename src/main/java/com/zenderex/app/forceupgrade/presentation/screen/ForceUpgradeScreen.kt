/*
 * Shows a full-screen prompt asking the user to update the app, driven by the view model's UI
 * state. The screen reads uiState as Compose state, so it redraws when the state changes. An
 * optional close icon sits at the top, a centered illustration with title, message and note fills
 * the middle, and an update button is pinned at the bottom. Both actions go back to the caller
 * through callbacks: the screen itself neither navigates nor starts an update.
 */
package com.zenderex.app.forceupgrade.presentation.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import theme.AppTheme
import com.alsatro.design.compose.components.PrimaryButton
import com.zenderex.app.forceupgrade.presentation.ForceUpgradeViewModel
import icons.DrawableIds as IconDrawables
import com.lorsalin.jobr.R.drawable as AppDrawables
import com.lorsalin.jobr.R.string as AppStrings

@Composable
fun ForceUpgradeScreen(
    viewModel: ForceUpgradeViewModel,
    onCloseScreen: () -> Unit,
    onUpdateApp: () -> Unit,
) {
    // Reading through the delegate subscribes this composable, so each new state from the view
    // model recomposes the screen; the no-argument collectAsState takes its first value from the
    // flow's current value.
    val uiState by viewModel.uiState.collectAsState()

    Surface(
        color = AppTheme.colors.background
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = 24.dp,
                    top = 12.5.dp,
                    end = 24.dp,
                    bottom = 24.dp,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // When showCloseButton is false no close icon is emitted at all, so the only control
            // left on this screen is the update button and onCloseScreen cannot be triggered from
            // here.
            if (uiState.showCloseButton) {
                Image(
                    painter = painterResource(id = IconDrawables.close),
                    contentDescription = stringResource(AppStrings.closeDescription),
                    modifier = Modifier.clickable { onCloseScreen() }
                )
            }

            // weight(1f) gives this box all the height left over after the close icon and the
            // button, which pushes the button to the bottom edge; the inner column is centered
            // within that space.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The illustration reuses the update-app string as its content description, so
                    // screen readers announce the same text as the button below.
                    Image(
                        painter = painterResource(id = AppDrawables.forceUpgradeIllustration),
                        contentDescription = stringResource(AppStrings.updateApp),
                        modifier = Modifier.padding(bottom = 48.dp)
                    )

                    Text(
                        text = stringResource(AppStrings.forceUpgradeTitle),
                        modifier = Modifier.padding(bottom = 12.dp),
                        color = AppTheme.colors.textPrimary,
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.headings.title
                    )

                    Text(
                        text = stringResource(AppStrings.forceUpgradeMessage),
                        modifier = Modifier.padding(bottom = 18.dp),
                        color = AppTheme.colors.textPrimary,
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.headings.body
                    )

                    Text(
                        text = stringResource(AppStrings.forceUpgradeNote),
                        color = AppTheme.colors.textPrimary,
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.labels.small
                    )
                }
            }

            // Declared last in the outer column, it sits under the weighted box at full width;
            // tapping it only forwards to onUpdateApp.
            PrimaryButton(
                text = stringResource(AppStrings.updateApp),
                onClick = { onUpdateApp() },
                modifier = Modifier.fillMaxWidth(),
                textStyle = AppTheme.typography.buttons.label
            )
        }
    }
}
