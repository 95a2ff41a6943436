/*
 * Keeps reusable composable lambdas as fields of one object, so each lambda is created once and
 * the same instance can be passed to snackbar hosts, icon slots and column content slots.
 */
package com.zenderex.app.presentation.jobdetails.v2.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import theme.AppTheme
import com.lorsalin.jobr.R.drawable as AppDrawables
import com.lorsalin.jobr.R.string as AppStrings

internal object ComposableSingletons {
    /**
     * Draws each SnackbarData it is given with the default Material3 Snackbar, which shows that
     * data's message and any action.
     */
    internal val jobViewSnackbar: @Composable (SnackbarData) -> Unit = { data ->
        Snackbar(data)
    }

    /**
     * The painter and the accessibility description both come from app resources, so the
     * description text follows the device locale.
     */
    internal val jobViewIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(AppDrawables.job_view_icon),
            contentDescription = stringResource(AppStrings.job_view_icon_description)
        )
    }

    // Loading indicator centred inside the similar jobs card.
    internal val similarJobsLoading: @Composable ColumnScope.() -> Unit = {
        Box(modifier = Modifier.fillMaxSize()) {
            // The Box fills the space the column gives it, so aligning to Center puts the spinner
            // in the middle of that space, tinted with the theme's primary colour.
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = AppTheme.colors.primary
            )
        }
    }
}
