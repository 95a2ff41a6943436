package fc

/**
 * What a job card shows and offers in one list: each list (search results, saved jobs, applied
 * jobs, recommendations) builds its cards with its own configuration.
 */
data class CardConfig(
    val showExpired: Boolean,
    val showAppliedBadge: Boolean,
    val showAppliedDate: Boolean,
    val showPostedDate: Boolean,
    val showCompany: Boolean,
    val showDescription: Boolean,
    val showEmploymentType: Boolean,
    val showLocations: Boolean,
    val employmentTypeLabel: JobCardLabelConfig,
    val salaryLabel: JobCardLabelConfig,
    val showApply: Boolean,
    val showApplyLabel: Boolean,
    val showNewLabel: Boolean,
    val showDislike: Boolean,
)
