/*
 * Shows a job's benefits as a bulleted list under a localized section header. Each string in the
 * component's benefits list becomes one row with a bullet followed by the text, and both use the
 * theme's onSurface colour and regular bodyMedium style.
 */
package com.zenderex.app.presentation.jobdetails.v2.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import jobsections.BenefitsSection as BenefitsComponent

import theme.AppTheme

import com.lorsalin.jobr.R.string as AppStrings

@Composable
fun JobViewBenefitsSection(component: BenefitsComponent, modifier: Modifier = Modifier) {
    // The 24dp bottom padding is chained after the caller's modifier, so it always separates this
    // section from what follows.
    Column(modifier = modifier.padding(bottom = 24.dp)) {
        SectionHeader(stringResource(AppStrings.benefitsTitle))
        // Rows follow list order, and an empty list leaves only the header.
        component.benefits.forEach { benefit ->
            Row {
                // The 8dp horizontal padding on each side sets the bullet apart from the edge and
                // from the text.
                Text(
                    text = "•",
                    modifier = Modifier.padding(horizontal = 8.dp),
                    color = AppTheme.colors.onSurface,
                    style = AppTheme.typography.regular.bodyMedium
                )
                Text(
                    text = benefit,
                    color = AppTheme.colors.onSurface,
                    style = AppTheme.typography.regular.bodyMedium
                )
            }
        }
    }
}
