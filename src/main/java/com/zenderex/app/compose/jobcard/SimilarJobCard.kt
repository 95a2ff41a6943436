/*
 * Renders a clickable card that summarizes a similar job. The top row holds the company logo, an
 * optional new label and a dislike toggle. Below it come the title, company, location and posting
 * date, and last a wrapping row of labels capped at two lines. The caller owns the disliked state
 * and gets changes back through onDislikeCheckedChange.
 */
package com.zenderex.app.compose.jobcard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import theme.AppTheme
import com.alsatro.design.compose.components.CountingFlowRow
import com.alsatro.design.compose.components.CompanyLogo
import com.alsatro.design.compose.components.LogoSize
import com.alsatro.design.compose.components.MonsterCard
import com.zenderex.app.compose.DislikeToggleButton
import com.zenderex.app.compose.jobcard.components.NewLabel
import com.zenderex.app.presentation.jobdetails.v2.screen.header.CompanyLocationAndDatePostedText
import com.zenderex.app.presentation.jobdetails.v2.screen.header.label.ActivelyHiringLabel
import com.zenderex.app.presentation.jobdetails.v2.screen.header.label.EmploymentTypeLabel
import com.zenderex.app.presentation.jobdetails.v2.screen.header.label.JobLabel
import com.zenderex.app.presentation.jobdetails.v2.screen.header.label.SalaryLabel

import model.SimilarJobCardInfo

/**
 * The card keeps only the hidden-label count. Click handling and the disliked flag come from the
 * caller, and toggling only calls onDislikeCheckedChange, so the button shows the new state once
 * the caller passes it back.
 */
@Composable
fun SimilarJobCard(
    cardInfo: SimilarJobCardInfo,
    onClick: () -> Unit,
    disliked: Boolean,
    onDislikeCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    MonsterCard(
        onClick = onClick,
        modifier = modifier,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            CompanyLogo(data = cardInfo.logo, size = LogoSize.Small)
            Spacer(Modifier.width(8.dp))
            if (cardInfo.isNew) {
                NewLabel()
            }
            // The weighted spacer takes all leftover width, so the dislike button sits at the
            // right edge whether or not the new label is shown.
            Spacer(modifier = Modifier.weight(1f))
            DislikeToggleButton(
                checked = disliked,
                onCheckedChange = onDislikeCheckedChange,
            )
        }
        Spacer(Modifier.height(16.dp))
        // Long titles are cut to one line with an ellipsis, while the company name below has no
        // such limit.
        Text(
            text = cardInfo.title,
            color = AppTheme.colors.textColorPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTheme.typography.labelLarge.semiBold,
        )
        Spacer(Modifier.height(4.dp))
        Text(
            text = cardInfo.companyName,
            color = AppTheme.colors.textColorPrimaryVariant,
            style = AppTheme.typography.bodyLarge.regular,
        )
        Spacer(Modifier.height(4.dp))
        // A missing location is passed on as an empty string.
        CompanyLocationAndDatePostedText(
            location = cardInfo.location ?: "",
            posted = cardInfo.datePosted,
        )
        Spacer(Modifier.height(16.dp))
        // This holds the count of labels that did not fit. It is remembered across recompositions
        // and written by the callback below, so a report of 3 makes the counter read "+3".
        var remainingLabels by remember { mutableStateOf(0) }
        // Labels go in this order: the salary (only when present), each employment type, then
        // actively hiring when that flag is set.
        CountingFlowRow(
            onRemainingItemsChanged = {
                remainingLabels = it
            },
            modifier = Modifier.fillMaxWidth(),
            maxLines = 2,
            mainAxisSpacing = 8.dp,
            crossAxisSpacing = 8.dp,
            counter = {
                JobLabel(text = "+$remainingLabels")
            },
            content = {
                cardInfo.salary?.let { SalaryLabel(it) }

                cardInfo.employmentTypes.forEach { type ->
                    EmploymentTypeLabel(type)
                }

                if (cardInfo.activelyHiring) {
                    ActivelyHiringLabel()
                }
            },
        )
    }
}
