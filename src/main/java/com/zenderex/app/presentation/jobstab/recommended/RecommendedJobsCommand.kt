package com.zenderex.app.presentation.jobstab.recommended

import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.pushpermissiondialog.PushPermissionDialogConfig
import jobmodel.Job

/**
 * What the recommended jobs page is told to do.
 */
sealed class RecommendedJobsCommand

/**
 * Open the details of [job]; [jobContext] says where in the list it was, [isLiked] whether the
 * user has saved it.
 */
data class OpenJobDetailsCommand(
    val job: Job,
    val jobContext: JobContextAnalytics,
    val isLiked: Boolean,
) : RecommendedJobsCommand()

/** Scroll the list to [position]. */
data class ScrollCommand(val position: Int) : RecommendedJobsCommand()

/** Nothing to recommend: go and search. */
data object NavigateCommand : RecommendedJobsCommand()

/** Ask for the push permission, with the dialog [config]. */
class PushPermissionCommand(private val config: PushPermissionDialogConfig) : RecommendedJobsCommand() {

    /** The dialog to show: what the push permission flow starts with. */
    fun getCallerIdForPushPermissionDialog(): PushPermissionDialogConfig = config
}
