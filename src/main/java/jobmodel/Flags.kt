package jobmodel

/**
 * isServer: the job came from the server's own list (a recommendation or a saved job), not from a
 * search.
 */
data class Flags(
    val isServer: Boolean,
)
