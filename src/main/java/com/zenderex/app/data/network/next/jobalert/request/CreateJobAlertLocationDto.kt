/*
 * Serializable location nested in the job alert data: a country code plus city and region ids that
 * may be null.
 */
package com.zenderex.app.data.network.next.jobalert.request

import kotlinx.serialization.Serializable

@Serializable
data class CreateJobAlertLocationDto(
    val countryCode: String, // Required
    val cityLocationId: String?,
    val regionLocationId: String?
)
