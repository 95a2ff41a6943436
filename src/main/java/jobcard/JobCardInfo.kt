package jobcard

import com.alsatro.design.compose.components.DialogDefaults
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.presentation.jobdetails.screen.components.ApplyButtonState

/**
 * What a job's card in the job tracker lists shows, already formatted: the company and its logo,
 * the title, place ([detailsPrimary]) and date posted ([detailsSecondary]), the labels (salary as
 * [primaryLabel], the employment types as [labels]), the badges and which apply button fits
 * ([state]). [isSaved] tells the user saved the job, [isApplied] that the application to it was
 * sent (not only started), [isExpired] that the job takes no more applications.
 */
data class JobCardInfo internal constructor(
    val jobId: JobId,
    val logo: DialogDefaults,
    val title: String,
    val companyName: String,
    val detailsPrimary: String,
    val detailsSecondary: String?,
    val showHeaderTag: Boolean,
    val primaryLabel: String?,
    val labels: List<String>,
    val showBadgeLabel: Boolean,
    val showLogoBadge: Boolean,
    val isApplied: Boolean,
    val isExpired: Boolean,
    val isSaved: Boolean,
    internal val state: ApplyButtonState,
) {
    /**
     * Whether the card has any label to show in its label row.
     */
    val hasLabels: Boolean
        get() = !primaryLabel.isNullOrBlank() || labels.isNotEmpty() || showBadgeLabel
}
