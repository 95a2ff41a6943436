package com.zenderex.app.presentation.jobdetails

import com.zenderex.app.apply.ApplyState
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.gatedcontent.presentation.ContractInput
import com.zenderex.app.jobs.status.JobStatus
import com.zenderex.app.util.UserMessage
import jobdetailsitems.JobDetailsItem
import jobheader.NotificationViewItem
import jobmodel.Job

/**
 * What the job details screen shows: the job loading, the error screen, or the job with its
 * header, sections, apply state and the messages to show.
 */
sealed interface JobDetailsUiState {

    val messages: List<UserMessage>

    data class Loading(override val messages: List<UserMessage>) : JobDetailsUiState

    data class Error(
        val errorKind: JobFetchResult.ErrorKind,
        override val messages: List<UserMessage>,
    ) : JobDetailsUiState

    /**
     * [pendingGatedContent] is an action (save, pass) that asks the user to sign in first; the
     * screen opens gated content for it once.
     */
    data class Success(
        val job: Job,
        val jobContextAnalytics: JobContextAnalytics,
        val jobStatus: JobStatus,
        val jobHeader: NotificationViewItem,
        val items: List<JobDetailsItem>,
        override val messages: List<UserMessage>,
        val applyState: ApplyState,
        val showRateAppDialog: Boolean,
        val showPushPermissionDialog: Boolean,
        val pendingGatedContent: ContractInput?,
    ) : JobDetailsUiState
}
