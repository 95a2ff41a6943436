package com.zenderex.app.presentation.filters.distance

import com.zenderex.app.domain.filters.DistanceFilter

/**
 * What the distance screen is told to do.
 */
sealed class DistanceFilterCommand

/**
 * The user confirmed [filter]: hand it back to the screen that asked.
 */
data class FilterResultCommand(val filter: DistanceFilter) : DistanceFilterCommand()
