package com.zenderex.app.presentation.recommendedjobsnotification

import paging.JobPageInfo
import com.zenderex.app.pushpermissiondialog.PushPermissionDialogConfig
import jobmodel.Job

/**
 * What the recommended jobs of a notification ask their screen to do.
 */
sealed class RecommendedJobsNotificationCommand

/**
 * Open [job], shown at [placement] in the list.
 */
data class OpenJobDetails(val job: Job, val placement: JobPageInfo) : RecommendedJobsNotificationCommand()

/** Close the screen. */
data object DismissCommand : RecommendedJobsNotificationCommand()

/** A job was applied to: ask for the push permission with the dialog [config]. */
data class ShowPushPermissionCommand(val config: PushPermissionDialogConfig) : RecommendedJobsNotificationCommand()
