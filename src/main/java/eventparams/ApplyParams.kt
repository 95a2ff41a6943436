package eventparams

/**
 * What an apply start or apply complete tracking pixel reports: the device ([dvfpid]), the time
 * ([ts], ms), the search's [uuid], the job ([jobId], [postingId], [pvc]) and whether the user is
 * signed in.
 */
data class ApplyParams(
    val dvfpid: String?,
    val ts: Long,
    val uuid: String?,
    val jobId: String?,
    val postingId: String?,
    val pvc: String?,
    val loggedIn: Boolean,
)
