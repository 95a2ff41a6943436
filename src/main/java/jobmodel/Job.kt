package jobmodel

import com.zenderex.app.domain.job.model.JobVideo
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.domain.job.model.v2.SearchId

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

    val isOffsiteApply: Boolean
        get() = applyInfo.applyType.isOffsite()

    val isOnsiteApply: Boolean
        get() = applyInfo.applyType.isOnsiteOrIntegrated()

    /**
     * The same job tagged with the search (or job view) it was shown in, for its analytics events.
     */
    fun withSearchId(searchId: SearchId): Job = copy(jobAdInfo = jobAdInfo.copy(searchId = searchId))
}
