/*
 * Builds a job-apply dialog on top of BasicApplyDialog, with a message naming the company and one
 * action button. MissingPhoneNumberDialog logs a screen event, then hands BasicApplyDialog a
 * header string, the AppliedJobData and a bottom-content slot. The slot's content gets its company
 * name from that same AppliedJobData and forwards the update-profile callback to its button, while
 * dismissal is passed straight to BasicApplyDialog.
 */
package com.zenderex.app.apply.compose.dialog.missingphonenumber

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import theme.AppTheme
import com.alsatro.design.compose.components.PrimaryButton as primaryButton
import com.zenderex.app.apply.compose.dialog.AppliedJobData
import com.zenderex.app.apply.compose.dialog.BasicApplyDialog
import com.zenderex.app.compose.analytics.logScreenEvent
import com.zenderex.app.domain.analytics.AppScreenName

import com.lorsalin.jobr.R.string as AppStrings

@Composable
private fun MissingPhoneNumberBottomContent(
    modifier: Modifier = Modifier,
    companyName: String,
    onUpdateProfileClick: () -> Unit,
) {
    // Children are top-aligned and start-aligned by default; the message centers itself, and the
    // weighted spacer pushes the button down only when the caller gives this column a bounded
    // height.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(14.dp))

        // companyName is the format argument of the string resource; align centers the block and
        // TextAlign.Center centers each wrapped line, within 56dp side padding.
        Text(
            text = stringResource(
                id = AppStrings.chat_permission_msg,
                companyName,
            ),
            modifier = Modifier
                .padding(horizontal = 56.dp)
                .align(Alignment.CenterHorizontally),
            color = AppTheme.colors.bodyText(),
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body().regular(),
        )

        // Pushes the button to the bottom of the column
        Spacer(modifier = Modifier.weight(1f))

        // With the caller's 24dp padding plus this 21dp, the button's edges sit 45dp inside the
        // slot's edges.
        primaryButton(
            text = stringResource(id = AppStrings.profile_resume_set_phone_number),
            onClick = onUpdateProfileClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 21.dp),
            textStyle = AppTheme.typography.label().button(),
        )
    }
}

@Composable
fun MissingPhoneNumberDialog(
    appliedJobData: AppliedJobData,
    onUpdateProfileClick: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    // Logged under APPLY_DIALOG_MISSING_PHONE_NUMBER before the dialog is built.
    logScreenEvent(screenName = AppScreenName.APPLY_DIALOG_MISSING_PHONE_NUMBER)

    // fillMaxSize gives the bottom column the bounded height its weighted spacer needs; the
    // padding insets it 24dp on every side.
    BasicApplyDialog(
        header = stringResource(id = AppStrings.company_profile_enable_location),
        data = appliedJobData,
        bottomContent = {
            MissingPhoneNumberBottomContent(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 24.dp, vertical = 24.dp),
                companyName = appliedJobData.companyName,
                onUpdateProfileClick = onUpdateProfileClick,
            )
        },
        onDismissRequest = onDismissRequest,
    )
}
