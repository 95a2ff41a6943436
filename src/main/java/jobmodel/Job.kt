package jobmodel

import com.zenderex.app.domain.job.model.JobVideo
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.domain.job.model.v2.JobStatusV2
import com.zenderex.app.domain.job.model.v2.SearchId
import com.zenderex.app.jobs.status.ActiveStatus

/**
 * One job as the app shows, saves, applies to and tracks it, built from the job services' answer
 * by JobDtoMapper. Text that the service leaves out is "" rather than null.
 */
data class Job(
    val jobId: String,
    val jobPosting: JobPosting,
    val companyInfo: CompanyInfo,
    val video: JobVideo?,
    val monsterUrl: String,
    val applyInfo: ApplyInfo,
    val dateInfo: DateInfo,
    val normalizedTitles: NormalizedTitles,
    val flags: Flags,
    val jobAdInfo: JobAdInfo,
) {
    /**
     * The id as its own type, for the repositories and screens that key jobs by JobId.
     */
    val id: JobId
        get() = JobId(jobId)

    /**
     * Whether the job is still open, as the job's status screens and cards track it.
     */
    val activeStatus: ActiveStatus
        get() = when (jobPosting.status) {
            JobStatusV2.ACTIVE -> ActiveStatus.ACTIVE
            JobStatusV2.EXPIRED -> ActiveStatus.EXPIRED
            JobStatusV2.UNKNOWN -> ActiveStatus.UNKNOWN
        }

    /**
     * The user started applying and did not complete it, so the application is to be finished.
     */
    val retry: Boolean
        get() = applyInfo.applyStartDate.isNotBlank() && applyInfo.applyCompleteDate.isBlank()

    val isOffsiteApply: Boolean
        get() = applyInfo.applyType.isOffsite()

    val isOnsiteApply: Boolean
        get() = applyInfo.applyType.isOnsiteOrIntegrated()

    /**
     * The same job tagged with the search (or job view) it was shown in, for its analytics events.
     */
    fun withSearchId(searchId: SearchId): Job = copy(jobAdInfo = jobAdInfo.copy(searchId = searchId))
}
