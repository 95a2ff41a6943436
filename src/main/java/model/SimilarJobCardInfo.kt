package model

import com.alsatro.design.compose.components.DialogDefaults

/**
 * What a similar job's card shows: the job's texts, already formatted, and its saved state.
 * location and datePosted are null when unknown; salary is null when the job posts none.
 */
data class SimilarJobCardInfo(
    val jobId: String,
    val title: String,
    val companyName: String,
    val logo: DialogDefaults,
    val location: String?,
    val datePosted: String?,
    val salary: String?,
    val employmentTypes: List<String>,
    val activelyHiring: Boolean,
    val isNew: Boolean,
    val isDisliked: Boolean,
)
