/*
 * Shows an apply dialog for applying with a stored document: it logs a screen event, then fills
 * the shared apply dialog with a header and a bottom area that shows the given file name and
 * offers two actions. The public composable passes its two click callbacks unchanged into the
 * private bottom content and hands dismissal straight to the shared dialog. The file name is
 * displayed exactly as passed in.
 */
package com.zenderex.app.apply.compose.dialog.firstapply

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.alsatro.design.compose.BrandPrimary
import com.alsatro.design.compose.DividerStrong
import com.alsatro.design.compose.SuccessDeep
import com.alsatro.design.compose.WarningColor
import com.alsatro.design.compose.components.PrimaryButton as primaryButton
import com.alsatro.design.compose.components.TextButton as textButton
import com.zenderex.app.apply.compose.dialog.AppliedJobData
import com.zenderex.app.apply.compose.dialog.BasicApplyDialog
import com.zenderex.app.compose.analytics.logScreenEvent
import com.zenderex.app.domain.analytics.AppScreenName

import com.lorsalin.jobr.R.string as AppStrings

import theme.AppTheme
import theme.ThemeColorResolver

@Composable
fun DocumentFirstApplyDialog(
    appliedJobData: AppliedJobData,
    fileName: String,
    onSubmitApplicationClick: () -> Unit,
    onViewMyDocumentClick: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    // The event is logged under the screen name for the first apply with a resume, before the
    // dialog is built.
    logScreenEvent(AppScreenName.APPLY_DIALOG_FIRST_APPLY_WITH_RESUME)
    BasicApplyDialog(
        header = stringResource(AppStrings.documentFirstApplyMessage),
        data = appliedJobData,
        bottomContent = {
            DocumentFirstApplyBottomContent(
                Modifier.fillMaxSize().padding(start = 24.dp, top = 40.dp, end = 24.dp, bottom = 24.dp),
                fileName,
                onSubmitApplicationClick,
                onViewMyDocumentClick,
            )
        },
        onDismissRequest = onDismissRequest,
    )
}

@Composable
private fun DocumentFirstApplyBottomContent(modifier: Modifier = Modifier, fileName: String, onSubmitApplicationClick: () -> Unit, onViewMyDocumentClick: () -> Unit) {
    // Each resolver call picks between two design tokens. The first result colors the file name
    // text, and the second fills the box behind it.
    val resumeColor = ThemeColorResolver.resolve(BrandPrimary(), SuccessDeep())
    val bgResumeColor = ThemeColorResolver.resolve(DividerStrong(), WarningColor())

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title overrides the column's Start alignment so that it alone is centered
        // horizontally.
        Text(
            text = stringResource(AppStrings.documentFirstApplyTitle),
            modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.title.bold,
        )
        Spacer(modifier = Modifier.height(16.dp))
        // clip runs before background, so the fill gets the 8dp rounded corners. background runs
        // before padding, so the colored box also covers the 16dp and 19dp inset around the text.
        Text(
            text = fileName,
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(bgResumeColor)
                .padding(
                    horizontal = 16.dp,
                    vertical = 19.dp,
                )
                .fillMaxWidth(),
            color = resumeColor,
            style = AppTheme.typography.body.regular,
        )
        // weight(1f) takes all the vertical space left in the column, which pushes both buttons to
        // the bottom of the slot.
        Spacer(modifier = Modifier.weight(1f))
        // Both buttons span the full width and are stacked, with the primary submit action above
        // the text button.
        primaryButton(
            stringResource(AppStrings.submitApplication),
            onClick = onSubmitApplicationClick,
            modifier = Modifier.fillMaxWidth(),
        )

        Spacer(Modifier.height(8.dp))

        textButton(
            stringResource(AppStrings.viewMyDocument),
            onClick = onViewMyDocumentClick,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
