package jobview

import com.zenderex.app.jobs.status.JobStatus

/**
 * What the job view's header shows, already formatted: the company, the job's title, place and
 * date, its labels, and which apply actions fit. jobSaveStatus is null until the job's status is
 * known; salary is "" when the job posts none.
 */
data class JobViewHeaderComponent(
    val logoUrl: String?,
    val companyName: String,
    val title: String,
    val location: String,
    val locationCode: String,
    val datePosted: String?,
    val isRemote: Boolean,
    val salary: String,
    val employmentTypes: List<String>,
    val isActivelyHiring: Boolean,
    val jobSaveStatus: JobStatus?,
    val canMarkAsApplied: Boolean,
    val isApplyOnCompanySite: Boolean,
) {
    companion object {
        /** The header before any job is shown: no texts, no labels, no apply actions. */
        fun empty(): JobViewHeaderComponent = JobViewHeaderComponent(
            logoUrl = null,
            companyName = "",
            title = "",
            location = "",
            locationCode = "",
            datePosted = null,
            isRemote = false,
            salary = "",
            employmentTypes = emptyList(),
            isActivelyHiring = false,
            jobSaveStatus = null,
            canMarkAsApplied = false,
            isApplyOnCompanySite = false,
        )
    }
}
