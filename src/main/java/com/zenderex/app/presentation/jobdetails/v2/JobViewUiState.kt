package com.zenderex.app.presentation.jobdetails.v2

import com.zenderex.app.apply.ApplyState
import com.zenderex.app.gatedcontent.presentation.ContractInput
import com.zenderex.app.jobs.status.JobStatus
import com.zenderex.app.util.UserMessage
import jobmodel.Job
import jobsections.JobViewSection
import jobview.JobViewHeaderComponent

/**
 * What the job view shows: the [job] with its saved/applied status, its header and its sections
 * ([userData]), the messages to show, where the apply stands ([flowEvent], whether it loads and
 * whether it can start), the gated-content step to open, if any, and whether the rate-app and
 * push-permission dialogs are to show.
 */
data class JobViewUiState(
    val job: Job,
    val jobStatus: JobStatus?,
    val headerData: JobViewHeaderComponent,
    val userData: List<JobViewSection>,
    val errors: List<UserMessage>,
    val flowEvent: ApplyState,
    val isApplyLoading: Boolean,
    val isApplyEnabled: Boolean,
    val gatedContentState: ContractInput?,
    val showRateAppDialog: Boolean,
    val showPushPermissionDialog: Boolean,
)
