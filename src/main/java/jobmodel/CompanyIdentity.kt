package jobmodel

/**
 * The company as the service's company knowledge base knows it.
 */
data class CompanyIdentity(
    val normalizedName: String?,
    val normalizedGuid: String?,
)
