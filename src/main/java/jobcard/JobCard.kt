package jobcard

import com.zenderex.app.data.network.next.profileservice.apply.AppliedJobId
import jobmodel.Job

/**
 * One application of the signed-in user as the app keeps it: the application's own [id], the
 * [job] applied to and where the application stands ([applyInfo]).
 */
data class JobCard(
    val id: AppliedJobId,
    val job: Job,
    val applyInfo: AppliedJobApplyInfo,
) {
    /**
     * The id of the application (not of the job).
     */
    fun applyId(): AppliedJobId = id

    /**
     * The id of the job applied to, as the apply status of a job carries it.
     */
    fun jobId(): AppliedJobId = AppliedJobId(job.jobId)
}

/**
 * Where an application stands: its status with the dates it was started and completed.
 */
data class AppliedJobApplyInfo(
    val applyStatus: AppliedJobStatus,
) {
    /**
     * When the application was sent; null while it is only started.
     */
    val completedDate: String?
        get() = applyStatus.applyCompleteDate
}

/**
 * The status of an application as the job platform reports it ([statusId]: 1 started,
 * 2 completed) and the dates of both steps.
 */
data class AppliedJobStatus(
    val statusId: Int,
    val applyStartDate: String?,
    val applyCompleteDate: String?,
)
