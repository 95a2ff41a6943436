package com.zenderex.app.presentation.jobstab.mysearches

import com.zenderex.app.domain.location.SearchLocation
import com.zenderex.app.presentation.search.JobSearchLocationType

/**
 * What the recent searches screen asks of its host.
 */
sealed class MySearchesCommand

/**
 * Run the search [query] at [location] again; [type] tells how the location was chosen.
 */
data class OpenJobCommand(
    val query: String?,
    val location: SearchLocation,
    val type: JobSearchLocationType,
) : MySearchesCommand()

/**
 * Move the focus to the list row at [position] (-1 when there is none).
 */
data class FocusItemCommand(val position: Int) : MySearchesCommand()

data object NavigateHomeCommand : MySearchesCommand()
