/*
 * Shows the job tracker hub when it has no job: an illustration, a title, a message and a
 * full-width search button, stacked and centred in a padded column. Nothing here holds state; the
 * button only forwards its tap to onSearchClick.
 */
package com.zenderex.app.presentation.myjobs

import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.alsatro.design.compose.components.PrimaryButton
import com.lorsalin.jobr.R
import theme.AppTheme

/**
 * The hub with no saved, started or sent job: says where the jobs come from and offers a job
 * search ([onSearchClick]).
 */
@Composable
internal fun MyJobsEmptyContent(onSearchClick: () -> Unit) {
    // The illustration follows the system's dark setting, not an app setting, and is picked again
    // when that setting changes and the screen recomposes.
    val illustration = if (isSystemInDarkTheme()) {
        painterResource(R.drawable.illustration_empty_jobs_dark)
    } else {
        painterResource(R.drawable.illustration_empty_jobs_light)
    }
    // Arrangement.Center centres the whole group vertically inside the 40dp padding instead of
    // pinning it to the top.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(40.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // No content description: the picture is decorative, and the title and message carry its
        // meaning for screen readers.
        Image(painter = illustration, contentDescription = null)
        // Spacers of 16, 8 and 24dp separate illustration from title, title from message and
        // message from button.
        Spacer(modifier = Modifier.size(16.dp))
        Text(
            text = stringResource(R.string.my_jobs_empty_title),
            style = AppTheme.typography.heading.large,
            color = AppTheme.colors.textPrimary,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.size(8.dp))
        Text(
            text = stringResource(R.string.my_jobs_empty_message),
            style = AppTheme.typography.body.medium,
            color = AppTheme.colors.textSecondary,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.size(24.dp))
        // fillMaxWidth works inside the column's padding, so the button is the screen's width less
        // 80dp.
        PrimaryButton(
            text = stringResource(R.string.my_jobs_empty_search),
            onClick = onSearchClick,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
