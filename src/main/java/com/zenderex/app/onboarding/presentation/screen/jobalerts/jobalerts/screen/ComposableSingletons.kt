/*
 * Holds composable lambdas for the job alerts screen, each built once. They are a default snackbar
 * renderer, two decorative icons and an animated block that shows a status info card above
 * spacing. The block passes the status-icon lambda to the card as its leading icon.
 */
package com.zenderex.app.onboarding.presentation.screen.jobalerts.jobalerts.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.alsatro.design.compose.components.InfoCard as WarningStatusCard
import com.lorsalin.jobr.R.drawable as Drawables
import com.lorsalin.jobr.R.string as AppStrings

internal object ComposableSingletons {
    val `lambda-1`: @Composable (SnackbarData) -> Unit = { snackbarData ->
        Snackbar(snackbarData = snackbarData)
    }
    /**
     * The contentDescription is null, so accessibility services skip this icon.
     */
    val `lambda-2`: @Composable () -> Unit = {
        Image(painter = painterResource(Drawables.statusIcon), contentDescription = null)
    }
    /**
     * The AnimatedVisibilityScope receiver lets this fill an animated-visibility content slot, so
     * the card and its gap appear and disappear together.
     */
    val `lambda-3`: @Composable AnimatedVisibilityScope.() -> Unit = {
        Column(
            modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            WarningStatusCard(
                title = stringResource(AppStrings.statusCardText),
                modifier = Modifier.fillMaxWidth(),
                leadingIconContent = `lambda-2`
            )
            // Adds 32 dp below the card, and only while the block is shown.
            Spacer(Modifier.height(height = 32.dp))
        }
    }
    /**
     * The alert icon is decorative, with no content description.
     */
    val `lambda-4`: @Composable () -> Unit = {
        Image(painter = painterResource(Drawables.alertIcon), contentDescription = null)
    }
}
