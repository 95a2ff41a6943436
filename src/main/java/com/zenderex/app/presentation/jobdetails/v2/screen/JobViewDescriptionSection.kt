package com.zenderex.app.presentation.jobdetails.v2.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import bc.DescriptionComponent

import k8.AppStrings

@Composable
fun JobViewDescriptionSection(component: DescriptionComponent, modifier: Modifier = Modifier) {
    Column(modifier = modifier) {
        sectionHeader(stringResource(AppStrings.descriptionTitle))
        descriptionSectionText(component.description)
        // Each subsection shows only when its flag is true. The header and description always
        // show, followed by requirements, skills and preferences in this order.
        if (component.hasRequirements) subSection(stringResource(AppStrings.requirementsTitle), component.requirements)
        if (component.hasSkills) subSection(stringResource(AppStrings.skillsTitle), component.skills)
        if (component.hasPreferences) subSection(stringResource(AppStrings.preferencesTitle), component.preferences)
    }
}
