package mapping

import com.alsatro.design.compose.components.DialogDefaults
import com.zenderex.app.jobs.status.JobStatus
import com.zenderex.app.jobs.status.SavedStatus
import jobcard.JobCardInfo
import jobmodel.Job
import transformers.JobDetailsHeaderTransformer

/**
 * Builds a job tracker card from the job and what the user did with it. The card shows what the
 * job details header shows (place and date, labels, badges, apply button), so it is made from the
 * header's model.
 */
class JobMapper(private val headerTransformer: JobDetailsHeaderTransformer) {

    fun toCardInfo(job: Job, status: JobStatus): JobCardInfo {
        val header = headerTransformer.transform(job, status)
        return JobCardInfo(
            jobId = job.id,
            logo = DialogDefaults(header.logoUrl, header.companyName),
            title = header.title,
            companyName = header.companyName,
            detailsPrimary = header.location,
            detailsSecondary = header.postedDate,
            showHeaderTag = header.isRemote,
            primaryLabel = header.salary,
            labels = header.jobTypes,
            showBadgeLabel = header.showLabelBadge,
            showLogoBadge = header.showLogoBadge,
            isApplied = header.showHeaderBadge,
            isExpired = status.activeStatus.isExpired,
            isSaved = status.savedStatus == SavedStatus.LIKED,
            state = header.applyButtonState,
        )
    }

    fun toPair(job: Job, status: JobStatus): Pair<Job, JobCardInfo> = job to toCardInfo(job, status)
}
