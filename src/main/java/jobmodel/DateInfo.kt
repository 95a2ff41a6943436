package jobmodel

/**
 * When the job was posted: the raw date, and the service's formatted and relative forms.
 */
data class DateInfo(
    val datePosted: String?,
    val formattedDate: String?,
    val dateRecency: String?,
)
