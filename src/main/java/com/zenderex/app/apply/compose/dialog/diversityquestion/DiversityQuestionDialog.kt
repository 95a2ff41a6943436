/*
 * Shows the apply dialog that asks the user to answer diversity questions. DiversityQuestionDialog
 * calls logScreenEvent and builds a body with DiversityQuestionBottomContent, then hands that body
 * to BasicApplyDialog along with the header and job data. The body shows a centred message with
 * the company name and places two full-width buttons at the bottom. The buttons forward straight
 * to the caller's onAnswerDiversityQuestionsClick and onDoLaterClick callbacks, and dismissal goes
 * through onDismissRequest.
 */
package com.zenderex.app.apply.compose.dialog.diversityquestion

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
import com.alsatro.design.compose.components.TextButton as textButton
import com.zenderex.app.apply.compose.dialog.AppliedJobData
import com.zenderex.app.apply.compose.dialog.BasicApplyDialog
import com.zenderex.app.compose.analytics.logScreenEvent
import com.zenderex.app.domain.analytics.AppScreenName

import com.lorsalin.jobr.R.string as AppStrings

@Composable
fun DiversityQuestionDialog(
    appliedJobData: AppliedJobData,
    onAnswerDiversityQuestionsClick: () -> Unit,
    onDoLaterClick: () -> Unit,
    onDismissRequest: () -> Unit
) {
    // This runs directly in the composable body, so whether it logs once or on every recomposition
    // depends on logScreenEvent itself.
    logScreenEvent(AppScreenName.APPLY_DIALOG_DIVERSITY_QUESTIONS)
    BasicApplyDialog(
        header = stringResource(AppStrings.diversityQuestionsTitle),
        data = appliedJobData,
        {
            DiversityQuestionBottomContent(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 24.dp, vertical = 24.dp),
                companyName = appliedJobData.companyName,
                onAnswerDiversityQuestionsClick = onAnswerDiversityQuestionsClick,
                onDoLaterClick = onDoLaterClick
            )
        },
        onDismissRequest = onDismissRequest,
    )
}

/**
 * Callers must give a bounded height, as DiversityQuestionDialog does with fillMaxSize, so that
 * the bottom alignment below has room to work.
 */
@Composable
fun DiversityQuestionBottomContent(
    modifier: Modifier = Modifier,
    companyName: String,
    onAnswerDiversityQuestionsClick: () -> Unit,
    onDoLaterClick: () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(16.dp))
        // The message is centred on its own, even though the Column aligns children to the start.
        Text(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = stringResource(AppStrings.diversityQuestionsMessage, companyName),
            color = AppTheme.colors.textPrimary(),
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body().regular()
        )
        // This spacer only gets the height that is left after the unweighted children, the message
        // and the button column, are measured.
        Spacer(modifier = Modifier.weight(1f))
        // With fillMaxSize, this column takes all the remaining height, and Arrangement.Bottom
        // then pins the buttons to its foot.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            primaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 21.dp, vertical = 0.dp),
                text = stringResource(AppStrings.answerDiversityQuestions),
                textStyle = AppTheme.typography.button().bold(),
                onClick = onAnswerDiversityQuestionsClick,
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The 14dp bottom padding keeps the secondary button clear of the dialog's bottom
            // edge.
            textButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 21.dp, top = 0.dp, end = 21.dp, bottom = 14.dp),
                text = stringResource(AppStrings.doLater),
                onClick = onDoLaterClick
            )
        }
    }
}
