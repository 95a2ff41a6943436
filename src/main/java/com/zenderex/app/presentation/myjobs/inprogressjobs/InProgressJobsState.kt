package com.zenderex.app.presentation.myjobs.inprogressjobs

import com.zenderex.app.apply.ApplyState
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.presentation.myjobs.JobListState
import com.zenderex.app.util.UserMessage

/**
 * What the in-progress jobs screen shows: the applications started and not sent, the jobs being
 * processed, the apply under way with its dialogs and the messages still to show.
 */
data class InProgressJobsState(
    val isLoading: Boolean,
    val processingJobIds: List<JobId>,
    val jobs: JobListState,
    val showRateAppDialog: Boolean,
    val showPushPermissionDialog: Boolean,
    val applyState: ApplyState,
    val messages: List<UserMessage>,
) {
    companion object {
        fun initial(): InProgressJobsState = InProgressJobsState(
            isLoading = true,
            processingJobIds = emptyList(),
            jobs = JobListState.Empty,
            showRateAppDialog = false,
            showPushPermissionDialog = false,
            applyState = ApplyState.Idle,
            messages = emptyList(),
        )
    }
}
