package com.zenderex.app.presentation.searchresults

import fc.CardConfig
import fc.JobCardLabelConfig

/**
 * How the job cards of the search results look: company, location, posted date, employment types
 * and apply, save and dislike buttons; no applied badge or date (applied jobs leave the list).
 */
object JobCardStyles {

    fun searchResults(): CardConfig = CardConfig(
        showExpired = false,
        showAppliedBadge = false,
        showAppliedDate = false,
        showPostedDate = true,
        showCompany = true,
        showDescription = false,
        showEmploymentType = true,
        showLocations = true,
        employmentTypeLabel = JobCardLabelConfig.Disabled,
        salaryLabel = JobCardLabelConfig.Disabled,
        showApply = true,
        showApplyLabel = true,
        showNewLabel = true,
        showDislike = true,
    )

    /**
     * The cards of the applied jobs (the apply history): applied badge and applied date, expired
     * jobs marked; apply stays for applications that were started and not completed; no
     * dislike or "new" label.
     */
    fun appliedJobs(): CardConfig = CardConfig(
        showExpired = true,
        showAppliedBadge = true,
        showAppliedDate = true,
        showPostedDate = true,
        showCompany = true,
        showDescription = false,
        showEmploymentType = true,
        showLocations = true,
        employmentTypeLabel = JobCardLabelConfig.Disabled,
        salaryLabel = JobCardLabelConfig.Disabled,
        showApply = true,
        showApplyLabel = true,
        showNewLabel = false,
        showDislike = false,
    )
}
