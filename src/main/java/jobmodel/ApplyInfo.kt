package jobmodel

import com.zenderex.app.domain.job.model.v2.JobApplyType

/**
 * How the job is applied to, and when the user started and completed applying ("" when never).
 */
data class ApplyInfo(
    val applyType: JobApplyType,
    val applyStartDate: String,
    val applyCompleteDate: String,
    val applyUrl: String?,
)
