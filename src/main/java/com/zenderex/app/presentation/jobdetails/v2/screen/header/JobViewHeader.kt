/*
 * Draws the top of a job detail screen as one Compose column, built entirely from a
 * JobViewHeaderComponent. From top to bottom it shows the logo, the title and company, location
 * and posting date, optional labels, and then the action buttons. The component's jobSaveStatus
 * decides which actions appear. An applied job gets only a search-similar button, while any other
 * job gets an optional mark-as-applied button above the apply button. Every user action leaves
 * through the callback parameters, and the composable keeps no state of its own.
 */
package com.zenderex.app.presentation.jobdetails.v2.screen.header

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import jobview.JobViewHeaderComponent

import theme.AppTheme
import com.alsatro.design.compose.components.DialogDefaults
import com.alsatro.design.compose.components.CompanyLogo as Logo
import com.alsatro.design.compose.components.GhostButton as ghostButton
import com.alsatro.design.compose.components.PrimaryButton as primaryButton
import com.zenderex.app.compose.jobcard.components.AppliedLabel
import com.zenderex.app.domain.location.SearchLocation
import com.zenderex.app.presentation.jobdetails.v2.screen.header.label.ActivelyHiringLabel
import com.zenderex.app.presentation.jobdetails.v2.screen.header.label.EmploymentTypeLabel
import com.zenderex.app.presentation.jobdetails.v2.screen.header.label.SalaryLabel

import com.lorsalin.jobr.R.string as AppStrings
import com.lorsalin.jobr.R.drawable as Drawables

/**
 * The opt-in is required because FlowRow, used below for the labels, is marked with
 * ExperimentalLayoutApi.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun JobViewHeader(
    jobViewHeaderComponent: JobViewHeaderComponent,
    onSearchSimilarJobsClick: (SearchLocation, String) -> Unit,
    onStartApply: () -> Unit,
    onMarkAsAppliedClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Salary is read once here and used both for the blank check and for the label text.
    val salary = jobViewHeaderComponent.salary
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier,
    ) {
        Spacer(modifier = Modifier.size(24.dp))

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Logo(
                data = DialogDefaults(
                    logoUrl = jobViewHeaderComponent.logoUrl,
                    companyName = jobViewHeaderComponent.companyName
                )
            )
            // A weighted spacer inside the Row takes all leftover width, which pushes AppliedLabel
            // to the trailing edge next to a left-aligned logo.
            Spacer(modifier = Modifier.weight(1f))
            // Comparing with true makes a null jobSaveStatus count as not applied, so no badge is
            // shown.
            if (jobViewHeaderComponent.jobSaveStatus?.isApplied == true) {
                AppliedLabel()
            }
        }

        Spacer(modifier = Modifier.size(16.dp))

        Text(
            text = jobViewHeaderComponent.title,
            color = AppTheme.colors.primaryText,
            style = AppTheme.typography.headline.textStyle
        )
        Spacer(modifier = Modifier.size(4.dp))
        Text(
            text = jobViewHeaderComponent.companyName,
            color = AppTheme.colors.secondaryText,
            style = AppTheme.typography.body.textStyle
        )
        CompanyLocationAndDatePostedText(
            location = jobViewHeaderComponent.location,
            posted = jobViewHeaderComponent.datePosted
        )
        // The 16dp gap sits inside the condition, so a non-remote job has no double gap before the
        // labels row.
        if (jobViewHeaderComponent.isRemote) {
            Spacer(modifier = Modifier.size(16.dp))
            RemoteLabel()
        }
        Spacer(modifier = Modifier.size(16.dp))
        // Labels that overflow the width wrap onto further lines, with 8dp between items both
        // horizontally and vertically.
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // isNotBlank also rejects whitespace-only text, so a salary of " " produces no label.
            if (salary.isNotBlank()) {
                SalaryLabel(salary)
            }
            // One label is added per employment type, in list order, and an empty list adds none.
            jobViewHeaderComponent.employmentTypes.forEach { employmentType ->
                EmploymentTypeLabel(employmentType)
            }
            if (jobViewHeaderComponent.isActivelyHiring) {
                ActivelyHiringLabel()
            }
        }
        Spacer(modifier = Modifier.size(18.dp))
        when {
            // This uses the same null-safe check as the badge above, so the applied badge and the
            // search-similar button always appear together.
            jobViewHeaderComponent.jobSaveStatus?.isApplied == true -> {
                // The SearchLocation is built from the job's location and locationCode with its
                // last three arguments null, and the job title is passed as the String argument.
                ghostButton(
                    text = stringResource(AppStrings.search_similar_jobs),
                    onClick = {
                        onSearchSimilarJobsClick(
                            SearchLocation(
                                jobViewHeaderComponent.location,
                                jobViewHeaderComponent.locationCode,
                                null,
                                null,
                                null,
                            ), jobViewHeaderComponent.title
                        )
                    },
                    modifier = Modifier.fillMaxWidth()
                )
            }

            else -> {
                // The 8dp spacer is inside this branch, so without the mark-as-applied button the
                // apply button follows the labels directly.
                if (jobViewHeaderComponent.canMarkAsApplied) {
                    ghostButton(
                        text = stringResource(AppStrings.mark_as_applied),
                        onClick = onMarkAsAppliedClicked,
                        modifier = Modifier.fillMaxWidth()
                    )
                    Spacer(modifier = Modifier.size(8.dp))
                }
                // isApplyOnCompanySite switches text and icon together. For example, true gives
                // apply_on_company_site with ic_external_link, and false gives apply_now with
                // ic_apply.
                primaryButton(
                    text = stringResource(if (jobViewHeaderComponent.isApplyOnCompanySite) AppStrings.apply_on_company_site else AppStrings.apply_now),
                    onClick = onStartApply,
                    modifier = Modifier.fillMaxWidth(),
                    leadingIcon = painterResource(if (jobViewHeaderComponent.isApplyOnCompanySite) Drawables.ic_external_link else Drawables.ic_apply)
                )
            }
        }
        // Bottom padding of 24dp mirrors the top spacer.
        Spacer(modifier = Modifier.size(24.dp))
    }
}
