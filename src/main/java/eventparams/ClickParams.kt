package eventparams

/**
 * What a click tracking pixel reports: the device ([dvfpid]), the time ([ts], ms), the search's
 * [uuid], the job's zero-based position ([page]) and zero-based [pageNumber], its [placementId],
 * the job ([jobId], [postingId], [pvc]) and its place ([latitude], [longitude], location id [lid]).
 */
data class ClickParams(
    val dvfpid: String?,
    val ts: Long,
    val uuid: String?,
    val page: String,
    val pageNumber: Int,
    val placementId: String?,
    val jobId: String?,
    val postingId: String?,
    val pvc: String?,
    val latitude: String?,
    val longitude: String?,
    val lid: String?,
)
