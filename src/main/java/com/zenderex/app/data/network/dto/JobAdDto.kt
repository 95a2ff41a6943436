package com.zenderex.app.data.network.dto

import kotlinx.serialization.Serializable

/**
 * The ad part of a job; a job that is no ad has none. An ad may still come without tracking.
 */
@Serializable
data class JobAdDto(
    val tracking: JobAdTrackingDto? = null,
)
