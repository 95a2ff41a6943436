/*
 * Lays out the about-company block of the job view: a localized header above the company
 * description, stacked from the top and aligned to the start edge.
 */
package com.zenderex.app.presentation.jobdetails.v2.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import jobsections.AboutCompanySection as AboutCompanyComponent
import com.lorsalin.jobr.R.string as AppStrings

/**
 * The caller's modifier applies only to the outer Column, so it sizes and pads the header and
 * description as one unit.
 */
@Composable
fun JobViewAboutCompanySection(component: AboutCompanyComponent, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SectionHeader(stringResource(AppStrings.about_company))
        DescriptionSectionText(component.description)
    }
}
