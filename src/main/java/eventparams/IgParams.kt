package eventparams

/**
 * What a page impression tracking pixel reports: the device ([dvfpid]), the time ([ts], ms), the
 * search's [uuid], the shown jobs ([jobIds], comma-separated tracking ids), the search's [query]
 * and [where], and whether the user is signed in.
 */
data class IgParams(
    val dvfpid: String?,
    val ts: Long,
    val uuid: String?,
    val jobIds: String,
    val query: String?,
    val where: String?,
    val loggedIn: Boolean,
)
