package com.zenderex.app.presentation.myjobs.savedjobs

import com.zenderex.app.apply.ApplyState
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.presentation.myjobs.JobListState
import com.zenderex.app.util.UserMessage

/**
 * What the saved jobs screen shows: the saved jobs, the apply under way with its dialogs, the
 * messages still to show and the jobs being unliked.
 */
data class SavedJobsState(
    val isLoading: Boolean,
    val jobs: JobListState,
    val showRateAppDialog: Boolean,
    val showPushNotificationsDialog: Boolean,
    val applyState: ApplyState,
    val errors: List<UserMessage>,
    val pendingUnlikeIds: List<JobId>,
) {
    companion object {
        val Initial = SavedJobsState(
            isLoading = true,
            jobs = JobListState.Empty,
            showRateAppDialog = false,
            showPushNotificationsDialog = false,
            applyState = ApplyState.Idle,
            errors = emptyList(),
            pendingUnlikeIds = emptyList(),
        )
    }
}
