package com.zenderex.app.data.network.next.notifications

import com.google.gson.annotations.SerializedName
import com.zenderex.app.data.network.dto.JobDto
import kotlinx.serialization.Serializable

/**
 * One in-app notification of the signed-in user: new recommended jobs, or jobs saved a while ago
 * ([type] "JOB_RECOMMENDATIONS" or "SAVED_JOBS"), with how many jobs it is about and when it was sent;
 * a recommendation carries the recommended jobs themselves in [jobs].
 */
@Serializable
data class NotificationDto(
    @SerializedName("id") val id: String,
    @SerializedName("type") val type: String,
    @SerializedName("date") val date: String,
    @SerializedName("read") val read: Boolean,
    @SerializedName("jobsCount") val jobsCount: Int?,
    @SerializedName("jobIds") val jobIds: List<String>?,
    @SerializedName("searchTerm") val searchTerm: String?,
    @SerializedName("jobs") val jobs: List<JobDto>? = null,
)
