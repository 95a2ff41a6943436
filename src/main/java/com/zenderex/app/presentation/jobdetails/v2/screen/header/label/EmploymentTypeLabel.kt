/*
 * Shows caller-supplied employment-type text in a JobLabel with the employment icon and the
 * default theme colors.
 */
package com.zenderex.app.presentation.jobdetails.v2.screen.header.label

import androidx.compose.runtime.Composable

import com.lorsalin.jobr.R.drawable as IconIds

@Composable
fun EmploymentTypeLabel(text: String) {
    JobLabel(
        text = text,
        leadingIcon = IconIds.employmentType,
    )
}
