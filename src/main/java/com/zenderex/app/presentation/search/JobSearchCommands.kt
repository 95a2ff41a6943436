package com.zenderex.app.presentation.search

import com.zenderex.app.domain.location.SearchLocation
import java.io.Serializable

/**
 * Show the results of a search for [keyword] at [searchLocation].
 */
data class ShowSearchResultsCommand(
    val keyword: String,
    val searchLocation: SearchLocation,
    val locationType: JobSearchLocationType,
)

/**
 * The location could not be had because of [error]; the screen offers the system's fix where
 * there is one, else runs [fallback].
 */
class ResolveLocationSettingsCommand(val error: Throwable, val fallback: () -> Unit)

/**
 * What the search screen opens with: a keyword and a location already entered.
 */
data class JobSearchInitialParams(
    val keyword: String?,
    val locationName: String?,
    val searchLocation: SearchLocation?,
) : Serializable
