package com.zenderex.app.domain.location

import com.zenderex.app.presentation.search.JobSearchLocationType

/**
 * How a search's location was given: a position (detected), a place the user typed, or none.
 */
fun SearchLocation.toLocationType(): JobSearchLocationType = when {
    hasCoordinates() -> JobSearchLocationType.GeoDetected
    name.isNotBlank() -> JobSearchLocationType.UserInput
    else -> JobSearchLocationType.NoneProvided
}
