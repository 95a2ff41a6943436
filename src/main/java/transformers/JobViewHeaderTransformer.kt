package transformers

import com.zenderex.app.data.network.next.SalaryFormatter
import com.zenderex.app.jobs.status.CloseProfileCommand
import com.zenderex.app.jobs.status.JobStatus
import jobmodel.Job
import jobview.JobViewHeaderComponent

/**
 * Builds the job view's header from the job and, once known, what the user did with it: a job
 * applied to off site and not yet marked may be marked as applied.
 */
class JobViewHeaderTransformer(private val salaryFormatter: SalaryFormatter) {

    fun createHeader(job: Job, jobStatus: JobStatus?): JobViewHeaderComponent {
        val place = job.jobPosting.locations.firstOrNull()
        return JobViewHeaderComponent(
            logoUrl = job.companyInfo.logo.ifBlank { null },
            companyName = job.companyInfo.name,
            title = job.jobPosting.title,
            location = listOfNotNull(place?.locality, place?.region).filter(String::isNotBlank).joinToString(),
            locationCode = job.jobPosting.countryCode,
            datePosted = job.dateInfo.formattedDate ?: job.dateInfo.dateRecency,
            isRemote = job.jobPosting.remote,
            salary = salaryFormatter.format(job.jobPosting.salary).orEmpty(),
            employmentTypes = job.jobPosting.employmentTypes.map { it.value },
            isActivelyHiring = job.jobPosting.promoted,
            jobSaveStatus = jobStatus,
            canMarkAsApplied = job.isOffsiteApply && jobStatus?.applyStatus is CloseProfileCommand.JobLoadRetry,
            isApplyOnCompanySite = job.isOffsiteApply,
        )
    }
}
