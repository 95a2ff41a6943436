package com.zenderex.app.presentation.search

import com.zenderex.app.domain.location.SearchLocation
import java.io.Serializable

/**
 * What the search screen is told to do.
 */
sealed interface JobSearchCommand

/**
 * Show the results of a search for [keyword] at [searchLocation].
 */
data class ShowSearchResultsCommand(
    val keyword: String,
    val searchLocation: SearchLocation,
    val locationType: JobSearchLocationType,
) : JobSearchCommand

/**
 * The location could not be had because of [error]; the screen offers the system's fix where
 * there is one, else runs [fallback].
 */
class ResolveLocationSettingsCommand(val error: Throwable, val fallback: () -> Unit) : JobSearchCommand

/**
 * What the search screen opens with: a keyword and a location already entered.
 */
data class JobSearchInitialParams(
    val keyword: String?,
    val locationName: String?,
    val searchLocation: SearchLocation?,
) : Serializable
