package com.zenderex.app.data.network.next.jobapplyservice

import com.google.gson.annotations.SerializedName
import com.zenderex.app.data.network.dto.JobDto
import kotlinx.serialization.Serializable

/**
 * One application of the signed-in user: the job, where it stands ([applyStatusId]: 1 started,
 * 2 completed), when it was started and completed, and the resume sent ([resumeTypeId]: 1 the
 * profile, 2 a resume document).
 */
@Serializable
data class AppliedJobDto(
    @SerializedName("id") val id: String,
    @SerializedName("jobId") val jobId: String,
    @SerializedName("applyStatusId") val applyStatusId: Int,
    @SerializedName("applyStartDate") val applyStartDate: String?,
    @SerializedName("applyCompleteDate") val applyCompleteDate: String?,
    @SerializedName("resumeTypeId") val resumeTypeId: Int?,
    @SerializedName("job") val job: JobDto?,
)
