/*
 * Serializable data holding a job alert's title, enabled flag and location, plus a remote work
 * area type that may be null.
 */
package com.zenderex.app.data.network.next.jobalert.request

import kotlinx.serialization.Serializable

@Serializable
data class CreateJobAlertDto(
    val jobTitle: String, // Required
    val enabled: Boolean, // Required
    val location: CreateJobAlertLocationDto, // Required
    val remoteWorkAreaType: String?
)
