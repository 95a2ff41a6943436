package com.zenderex.app.presentation.filters.dateposted

/**
 * What the date-posted screen is told to do.
 */
sealed class DatePostedCommands

/**
 * Leave without a new choice.
 */
data object CloseCommand : DatePostedCommands()

/**
 * The user chose [filter]: hand it back to the screen that asked.
 */
data class ApplyDatePostedCommand(val filter: PostedPresentationFilters) : DatePostedCommands()
