package com.zenderex.app.presentation.jobstab.recommended

import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.job.model.JobServiceSource
import com.zenderex.app.pushpermissiondialog.PushPermissionDialogConfig

/**
 * What the recommended jobs page is told to do.
 */
sealed class RecommendedJobsCommand

/**
 * Open the job [jobId], which came from [source]; [jobContext] says where in the list it was.
 */
data class OpenJobDetailsCommand(
    val jobId: String,
    val source: JobServiceSource,
    val jobContext: JobContext,
) : RecommendedJobsCommand() {

    /** Where the job was opened from, for the job details' analytics. */
    data class JobContext(val analytics: JobContextAnalytics)
}

/** Scroll the list to [position]. */
data class ScrollCommand(val position: Int) : RecommendedJobsCommand()

/** Nothing to recommend: go and search. */
data object NavigateCommand : RecommendedJobsCommand()

/** Ask for the push permission, with the dialog [config]. */
class PushPermissionCommand(private val config: PushPermissionDialogConfig) : RecommendedJobsCommand() {

    /** The dialog to show: what the push permission flow starts with. */
    fun getCallerIdForPushPermissionDialog(): PushPermissionDialogConfig = config
}
