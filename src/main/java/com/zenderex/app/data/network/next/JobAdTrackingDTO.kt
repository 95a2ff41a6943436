/*
 * Carries a job ad's click and impression tracking URLs decoded from JSON, and either URL may be
 * null.
 */
package com.zenderex.app.data.network.next

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class JobAdTrackingDTO(
    @SerialName("clickUrl")
    val clickUrl: String?,
    @SerialName("impressionUrl")
    val impressionUrl: String?,
)
