/*
 * Renders a job's skills as a titled section of small chips that wrap onto as many lines as they
 * need. JobViewSkillsSection places a header above a FlowRow and passes each string from
 * component.skills to SkillChip, which draws it as text on a rounded, tinted background.
 */
package com.zenderex.app.presentation.jobdetails.v2.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import theme.AppTheme
import com.alsatro.design.compose.DividerLight
import com.alsatro.design.compose.WarningColor
import jobsections.JobSkillsComponent as SkillsComponent
import com.lorsalin.jobr.R.string as Strings
import theme.ThemeColorResolver

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun JobViewSkillsSection(component: SkillsComponent, modifier: Modifier = Modifier) {
    // The 24.dp bottom padding is chained after the caller's modifier, so it is added on top of
    // whatever the caller passes.
    Column(modifier = modifier.padding(bottom = 24.dp)) {
        SectionHeader(stringResource(Strings.skillsSectionTitle))
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Chips keep the list's order; an empty list leaves only the header above an empty
            // row.
            component.skills.forEach { skill ->
                SkillChip(skill)
            }
        }
    }
}

@Composable
private fun SkillChip(text: String) {
    // The chip background comes from ThemeColorResolver given these two colours; the choice
    // between them is made there.
    val color = ThemeColorResolver.resolve(DividerLight, WarningColor)
    val shape = RoundedCornerShape(4.dp)
    // Background is applied before padding, so the tinted rounded shape also covers the 12.dp by
    // 8.dp space around the text.
    Text(
        text,
        modifier =
            Modifier
                .background(
                    color = color,
                    shape = shape,
                ).padding(horizontal = 12.dp, vertical = 8.dp),
        color = AppTheme.colors.chipText,
        style = AppTheme.typography.body.small,
    )
}
