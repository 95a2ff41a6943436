package transformers

import com.zenderex.app.data.network.next.SalaryFormatter
import com.zenderex.app.jobs.status.CloseProfileCommand
import com.zenderex.app.jobs.status.JobStatus
import com.zenderex.app.presentation.jobdetails.screen.components.ApplyButtonState
import jobheader.NotificationViewItem
import jobmodel.Job

/**
 * Builds the job details header from the job and what the user did with it: an applied job gets
 * the applied badge and no apply button; an apply left unfinished continues on site, or (sent
 * off site) may be marked as applied.
 */
class JobDetailsHeaderTransformer(private val salaryFormatter: SalaryFormatter) {

    fun transform(job: Job, jobStatus: JobStatus): NotificationViewItem {
        val place = job.jobPosting.locations.firstOrNull()
        val applyStatus = jobStatus.applyStatus
        return NotificationViewItem(
            title = job.jobPosting.title,
            companyName = job.companyInfo.name,
            logoUrl = job.companyInfo.logo.ifBlank { null },
            location = listOfNotNull(place?.locality, place?.region).filter(String::isNotBlank).joinToString(),
            locationCode = job.jobPosting.countryCode,
            postedDate = job.dateInfo.formattedDate ?: job.dateInfo.dateRecency,
            isRemote = job.jobPosting.remote,
            salary = salaryFormatter.format(job.jobPosting.salary).orEmpty(),
            jobTypes = job.jobPosting.employmentTypes.map { it.value },
            jobStatus = jobStatus,
            applyButtonState = when {
                applyStatus is CloseProfileCommand.JobLoadSuccess -> ApplyButtonState.UNSPECIFIED
                job.isOnsiteApply && applyStatus is CloseProfileCommand.JobLoadRetry -> ApplyButtonState.CONTINUE_ONSITE_APPLY
                job.isOnsiteApply -> ApplyButtonState.ONSITE_APPLY
                job.isOffsiteApply -> ApplyButtonState.OFFSITE_APPLY
                else -> ApplyButtonState.UNSPECIFIED
            },
            showMarkAsApplied = job.isOffsiteApply && applyStatus is CloseProfileCommand.JobLoadRetry,
            showHeaderBadge = applyStatus is CloseProfileCommand.JobLoadSuccess,
            showLogoBadge = job.jobPosting.promoted,
            showLabelBadge = job.isOnsiteApply,
        )
    }
}
