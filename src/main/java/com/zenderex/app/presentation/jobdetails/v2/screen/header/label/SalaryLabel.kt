package com.zenderex.app.presentation.jobdetails.v2.screen.header.label

import androidx.compose.runtime.Composable
import icons.LabelIcons

/**
 * Shows an already formatted salary string beside the salary icon.
 */
@Composable
fun SalaryLabel(
    salary: String
) {
    JobViewLabel(
        text = salary,
        icon = LabelIcons.salary
    )
}
