package events

/**
 * What an ad-tech event (a job viewed or applied to) reports: where it happened (the app as
 * [source], the job's [jobPosition] in its list, [pageNumber], the placement), which job and
 * company, the job's pricing label ([jobType]) and whether the user saved it, the device, and the
 * UTM tags of the visit (none when the visit had none).
 */
data class AdTechEventParams(
    val source: String,
    val jobId: String?,
    val companyName: String?,
    val jobPosition: Int,
    val deviceSource: String?,
    val jobType: String?,
    val savedStatus: String?,
    val internalId: String?,
    val pageNumber: String?,
    val utmTags: Map<String, String>?,
    val deviceId: String?,
    val placementId: String?,
    val placementCode: String?,
)
