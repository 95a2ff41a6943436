package com.zenderex.app.presentation.jobdetails

import com.zenderex.app.analytics.models.UtmTags
import com.zenderex.app.domain.job.model.v2.JobId
import kotlinx.parcelize.Parcelize

/**
 * Job details opened from a deep link: only the job's id is known (the job is fetched), with the
 * link's UTM tags.
 */
@Parcelize
data class DeepLinkParameters(
    val jobId: JobId,
    val utmTags: UtmTags?,
) : JobDetailsParameters
