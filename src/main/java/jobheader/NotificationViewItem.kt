package jobheader

import com.zenderex.app.jobs.status.JobStatus
import com.zenderex.app.presentation.jobdetails.screen.components.ApplyButtonState

/**
 * What the job details header shows, already formatted: the company, the job's title, place and
 * date, its labels, its badges and which apply buttons fit. [salary] is "" when the job posts
 * none; [locationCode] is the place the similar-jobs and company searches run in.
 */
data class NotificationViewItem internal constructor(
    val title: String,
    val companyName: String,
    val logoUrl: String?,
    val location: String,
    val locationCode: String,
    val postedDate: String?,
    val isRemote: Boolean,
    val salary: String,
    val jobTypes: List<String>,
    val jobStatus: JobStatus?,
    internal val applyButtonState: ApplyButtonState,
    val showMarkAsApplied: Boolean,
    val showHeaderBadge: Boolean,
    val showLogoBadge: Boolean,
    val showLabelBadge: Boolean,
)
