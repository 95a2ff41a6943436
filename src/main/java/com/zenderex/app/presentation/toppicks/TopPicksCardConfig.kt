package com.zenderex.app.presentation.toppicks

import fc.CardConfig
import fc.JobCardLabelConfig

/**
 * How a top pick's card looks: one job at a time, so it shows its company, location, posted
 * date, summary and employment types, with apply and dislike (pass); only jobs not yet applied to
 * are picked, so no applied badge or date.
 */
fun topPicksCardConfig(): CardConfig = CardConfig(
    showExpired = false,
    showAppliedBadge = false,
    showAppliedDate = false,
    showPostedDate = true,
    showCompany = true,
    showDescription = true,
    showEmploymentType = true,
    showLocations = true,
    employmentTypeLabel = JobCardLabelConfig.Disabled,
    salaryLabel = JobCardLabelConfig.Disabled,
    showApply = true,
    showApplyLabel = true,
    showNewLabel = false,
    showDislike = true,
)
