package com.zenderex.app.jobs.status

import com.zenderex.app.data.network.next.profileservice.apply.AppliedJobId

/**
 * Whether the user applied to a job: not at all, or with the application's id (JobLoadRetry when
 * the job is being loaded again to finish an application that is pending).
 */
sealed class CloseProfileCommand {

    data object NotLoaded : CloseProfileCommand()

    data class JobLoadSuccess(val appliedJobId: AppliedJobId) : CloseProfileCommand()

    data class JobLoadRetry(val appliedJobId: AppliedJobId) : CloseProfileCommand()
}
