/*
 * Shows the apply dialog for a resume document that can't be read. CorruptedDocumentApplyDialog
 * logs the screen and fills BasicApplyDialog's header with the title and its bottom part with
 * CorruptedDocumentBottomContent, which shows the document's name and an upload button. Both
 * callbacks are passed straight through, and the dialog keeps no state of its own.
 */
package com.zenderex.app.apply.compose.dialog.corrupteddocument

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import com.zenderex.app.apply.compose.dialog.AppliedJobData
import com.zenderex.app.apply.compose.dialog.BasicApplyDialog
import com.zenderex.app.compose.analytics.logScreenEvent
import com.zenderex.app.domain.analytics.AppScreenName

import com.lorsalin.jobr.R.string as AppStrings

/**
 * Body of the corrupted-document dialog: the name of the document that can't be read, with the
 * upload button pinned to the bottom.
 */
@Composable
private fun CorruptedDocumentBottomContent(
    modifier: Modifier = Modifier,
    documentName: String,
    onUploadNewDocumentClick: () -> Unit,
) {
    // Children sit at the top and to the start unless they set their own alignment.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(14.dp))

        // align overrides the column's Start alignment, so the name is centered, and the 56dp side
        // padding lets a long name wrap in a narrower block.
        Text(
            text = documentName,
            modifier = Modifier
                .padding(horizontal = 56.dp)
                .align(Alignment.CenterHorizontally),
            color = AppTheme.colors.bodyText(),
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body().regular(),
        )

        // Pushes the button to the bottom of the column
        Spacer(modifier = Modifier.weight(1f))

        // The button fills the width less 21dp on each side. Its click only calls
        // onUploadNewDocumentClick, so closing the dialog is left to the caller.
        primaryButton(
            text = stringResource(id = AppStrings.corruptedFileConfirm),
            onClick = onUploadNewDocumentClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 21.dp),
            textStyle = AppTheme.typography.label().button(),
        )
    }
}

/**
 * The resume document [documentName] can't be read: the user uploads a new one, or closes the
 * dialog through [onDismissRequest].
 */
@Composable
fun CorruptedDocumentApplyDialog(
    appliedJobData: AppliedJobData,
    documentName: String,
    onUploadNewDocumentClick: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    logScreenEvent(screenName = AppScreenName.APPLY_DIALOG_CORRUPTED_FILE)

    // The bottom content fills the height it is given, less 24dp padding on each side, so the
    // weighted spacer inside has room to push the button to the bottom.
    BasicApplyDialog(
        header = stringResource(id = AppStrings.corruptedFileTitle),
        data = appliedJobData,
        bottomContent = {
            CorruptedDocumentBottomContent(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 24.dp, vertical = 24.dp),
                documentName = documentName,
                onUploadNewDocumentClick = onUploadNewDocumentClick,
            )
        },
        onDismissRequest = onDismissRequest,
    )
}
