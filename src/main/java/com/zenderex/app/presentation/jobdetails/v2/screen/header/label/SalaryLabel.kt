/*
 * Shows a salary string as a job label with the salary drawable as its leading icon.
 */
package com.zenderex.app.presentation.jobdetails.v2.screen.header.label

import androidx.compose.runtime.Composable
import com.lorsalin.jobr.R.drawable as LabelIcons

@Composable
fun SalaryLabel(
    salary: String
) {
    JobLabel(
        text = salary,
        leadingIcon = LabelIcons.salary
    )
}
