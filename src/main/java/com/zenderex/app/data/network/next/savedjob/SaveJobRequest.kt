package com.zenderex.app.data.network.next.savedjob

import com.google.gson.annotations.SerializedName

/**
 * Saves job [jobId] for the signed-in user, from site [siteId]; [refId] links the save to what
 * led to it, when known.
 */
data class SaveJobRequest(
    @SerializedName("jobId") val jobId: String,
    @SerializedName("siteId") val siteId: String,
    @SerializedName("languageCode") val languageCode: String,
    @SerializedName("refId") val refId: String?,
)
