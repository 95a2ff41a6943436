package com.zenderex.app.apply.compose.dialog

import com.alsatro.design.compose.components.DialogDefaults

/**
 * The job an apply dialog is about, as its header shows it: the company [logo], the job [title]
 * and the [subtitle] under it; [jobId] is the job's id, which the dialogs' navigation carries.
 */
data class AppliedJobData(
    val title: String,
    val subtitle: String,
    val logo: DialogDefaults,
    val jobId: String,
) {
    val companyName: String
        get() = logo.companyName
}
