/*
 * Maps JSON keys "clickUrl" and "impressionUrl" to two nullable strings; either accepts JSON null.
 */
package com.zenderex.app.data.network.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class JobAdTrackingDto(
    @SerialName("clickUrl") val clickUrl: String?,
    @SerialName("impressionUrl") val impressionUrl: String?,
)
