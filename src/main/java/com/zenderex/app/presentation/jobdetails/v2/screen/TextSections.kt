/*
 * Composable text helpers for the job details screen, each drawing one Text in the primary text
 * color with a theme style. They differ only in style and vertical padding: section headers get
 * 20dp, sub-section headers 10dp, and body text 24dp below.
 */
package com.zenderex.app.presentation.jobdetails.v2.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppTheme

@Composable
internal fun DescriptionSectionText(text: String) =
    Text(
        text,
        Modifier.padding(bottom = 24.dp),
        color = AppTheme.colors.textPrimary,
        style = AppTheme.typography.body.large,
    )

/**
 * Same style as SubSectionHeader, but with twice the vertical padding.
 */
@Composable
internal fun SectionHeader(text: String) =
    Text(
        text,
        Modifier.padding(vertical = 20.dp),
        color = AppTheme.colors.textPrimary,
        style = AppTheme.typography.title.medium,
    )

@Composable
internal fun SubSection(header: String, text: String) {
    // The header comes first, so its 10dp padding sits above the body text's 24dp bottom gap.
    SubSectionHeader(header)
    DescriptionSectionText(text)
}

@Composable
internal fun SubSectionHeader(text: String) =
    Text(
        text,
        Modifier.padding(vertical = 10.dp),
        color = AppTheme.colors.textPrimary,
        style = AppTheme.typography.title.medium,
    )
