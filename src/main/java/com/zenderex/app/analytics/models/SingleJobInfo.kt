/*
 * Describes one job for analytics and serializes as a JSON object, which BaseJobInfoSerializer
 * picks for any non-array element.
 */
package com.zenderex.app.analytics.models

import com.zenderex.app.domain.job.model.v2.JobId
import kotlinx.serialization.Serializable

@Serializable
data class SingleJobInfo(
    val jobId: JobId,
    val position: Int?,
    val providerCode: String?,
    val jobType: String?,
    val accountId: String?,
    val ingestionMethod: String?,
) : BaseJobInfo
