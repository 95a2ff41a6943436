/*
 * Shows a work-authorization question inside the shared apply dialog. WorkAuthorizationDialog logs
 * a screen event, then gives BasicApplyDialog a header, the applied job data and a bottom slot
 * filled by WorkAuthorizationBottomContent. That content puts a centered message naming the
 * country at the top and two full-width buttons at the bottom. Both buttons forward taps straight
 * to the caller's callbacks, and no state is kept here.
 */
package com.zenderex.app.apply.compose.dialog.workauthorization

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import theme.AppTheme
import com.alsatro.design.compose.components.PrimaryButton as primaryButton
import com.alsatro.design.compose.components.SecondaryButton as secondaryButton
import com.zenderex.app.apply.compose.dialog.AppliedJobData
import com.zenderex.app.apply.compose.dialog.BasicApplyDialog
import com.zenderex.app.compose.analytics.logScreenEvent
import com.zenderex.app.domain.analytics.AppScreenName

import com.lorsalin.jobr.R.string as AppStrings

/**
 * countryName is passed as the format argument of the message string resource, and the caller's
 * modifier sizes the outer column.
 */
@Composable
fun WorkAuthorizationBottomContent(
    modifier: Modifier = Modifier,
    countryName: String,
    onEligibleClick: () -> Unit,
    onNotEligibleClick: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        Spacer(modifier = Modifier.height(16.dp))
        // align here overrides the column's Alignment.Start for this child only, and the 56dp side
        // padding narrows the centered text.
        Text(
            text = stringResource(AppStrings.workAuthorizationMessage, countryName),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body.large,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .padding(horizontal = 56.dp)
                .align(Alignment.CenterHorizontally)
        )
        Spacer(modifier = Modifier.weight(1f))
        // Arrangement.Bottom keeps both buttons against the bottom edge of whatever height this
        // column receives.
        Column(
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.fillMaxSize()
        ) {
            primaryButton(
                text = stringResource(AppStrings.eligibleButton),
                onClick = onEligibleClick,
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(modifier = Modifier.height(8.dp))
            secondaryButton(
                text = stringResource(AppStrings.notEligibleButton),
                onClick = onNotEligibleClick,
                modifier = Modifier.fillMaxWidth().padding(bottom = 14.dp),
            )
        }
    }
}

@Composable
fun WorkAuthorizationDialog(
    appliedJobData: AppliedJobData,
    countryName: String,
    onEligibleClick: () -> Unit,
    onNotEligibleClick: () -> Unit,
    onDismissRequest: () -> Unit
) {
    // This is called from the composable body, so whether it fires once or on every recomposition
    // depends on logScreenEvent itself.
    logScreenEvent(AppScreenName.APPLY_DIALOG_WORK_AUTHORIZATION)
    // fillMaxSize in the slot lets the bottom content stretch to the slot's height, and dismissal
    // is passed through unchanged.
    BasicApplyDialog(
        header = stringResource(AppStrings.workAuthorizationTitle),
        data = appliedJobData,
        bottomContent = {
            WorkAuthorizationBottomContent(
                countryName = countryName,
                onEligibleClick = onEligibleClick,
                onNotEligibleClick = onNotEligibleClick,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 24.dp, vertical = 24.dp)
            )
        },
        onDismissRequest = onDismissRequest
    )
}
