/*
 * Shows a job's description under a localized header, then up to three optional subsections for
 * requirements, skills and preferences, each titled from string resources.
 */
package com.zenderex.app.presentation.jobdetails.v2.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import jobsections.JobDescriptionSection as DescriptionComponent

import com.lorsalin.jobr.R.string as AppStrings

@Composable
fun JobViewDescriptionSection(component: DescriptionComponent, modifier: Modifier = Modifier) {
    Column(modifier = modifier) {
        SectionHeader(stringResource(AppStrings.descriptionTitle))
        // The description text is shown whatever the flags below say.
        DescriptionSectionText(component.description)
        // Each flag is checked on its own, so any mix of subsections can appear, always in this
        // order.
        if (component.hasRequirements) SubSection(stringResource(AppStrings.requirementsTitle), component.requirements)
        if (component.hasSkills) SubSection(stringResource(AppStrings.skillsTitle), component.skills)
        if (component.hasPreferences) SubSection(stringResource(AppStrings.preferencesTitle), component.preferences)
    }
}
