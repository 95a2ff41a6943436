/*
 * Serializable data holder for a job id, language tag and source site id.
 */
package com.zenderex.app.jobs.dislike.data

import kotlinx.serialization.Serializable

@Serializable
internal data class DislikedJobBody(
    val jobId: String,
    val languageTag: String,
    val sourceSiteId: String,
)
