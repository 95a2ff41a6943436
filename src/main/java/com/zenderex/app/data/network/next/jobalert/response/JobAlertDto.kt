/*
 * Carries one job alert decoded by kotlinx.serialization, with nested employment-type and location
 * objects.
 */
package com.zenderex.app.data.network.next.jobalert.response

import kotlinx.serialization.Serializable

@Serializable
data class JobAlertDto(
    val id: String,
    val jobTitle: String,
    val enabled: Boolean,
    val jobEmploymentTypes: List<JobAlertEmploymentTypeDto>?,
    val location: JobAlertLocationDto,
    val remoteWorkAreaType: String?
)
