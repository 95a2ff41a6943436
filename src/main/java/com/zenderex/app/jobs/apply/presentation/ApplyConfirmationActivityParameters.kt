/*
 * Bundles the applied job's title, its analytics context and a nullable search location into one
 * Serializable value.
 */
package com.zenderex.app.jobs.apply.presentation

import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.location.SearchLocation
import java.io.Serializable

data class ApplyConfirmationActivityParameters(
    val appliedJobTitle: String,
    val jobContextAnalytics: JobContextAnalytics,
    val searchLocation: SearchLocation?,
) : Serializable
