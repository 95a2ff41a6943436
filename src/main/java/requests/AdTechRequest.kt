package requests

import com.google.gson.annotations.SerializedName

/**
 * One ad-tech tracking event (a job seen or applied to) as the tracking endpoint takes it: where it
 * happened (placement, position, page, source), which job and company, and the device.
 */
data class AdTechRequest(
    @SerializedName("source") val source: String,
    @SerializedName("jobId") val jobId: String?,
    @SerializedName("companyName") val companyName: String?,
    @SerializedName("jobPosition") val jobPosition: Int,
    @SerializedName("deviceSource") val deviceSource: String?,
    @SerializedName("jobType") val jobType: String?,
    @SerializedName("savedStatus") val savedStatus: String?,
    @SerializedName("internalId") val internalId: String?,
    @SerializedName("pageNumber") val pageNumber: String?,
    @SerializedName("utmTags") val utmTags: Map<String, String>?,
    @SerializedName("deviceId") val deviceId: String?,
    @SerializedName("placementId") val placementId: String?,
    @SerializedName("placementCode") val placementCode: String?,
)
