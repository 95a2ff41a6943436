/*
 * Request body for applying to a job; Gson writes each field under the key in its SerializedName
 * annotation, imported as SerialName.
 */
package com.zenderex.app.data.network.next.jobapplyservice.request

import com.google.gson.annotations.SerializedName as SerialName

data class JobApplyRequestBody(
    @SerialName("jobId") val jobId: String,
    @SerialName("sourceSiteId") val sourceSiteId: String,
    @SerialName("sourcePlatformId") val sourcePlatformId: String,
    @SerialName("applyStatusId") val applyStatusId: Int,
)
