package com.zenderex.app.domain.jobsearch

/**
 * Which ads a list of jobs takes: the kind of list and where it is shown.
 */
data class AdPlacementConfig(
    val type: AdPlacementType,
    val location: AdPlacementLocation,
)
