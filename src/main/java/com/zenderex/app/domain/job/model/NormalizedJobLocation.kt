/*
 * Holds a job's normalized address parts and coordinates. Every field may be null, and the
 * coordinates are kept as strings.
 */
package com.zenderex.app.domain.job.model

import java.io.Serializable

data class NormalizedJobLocation(
    val addressLocality: String?,
    val addressRegion: String?,
    val addressCountry: String?,
    val countryCode: String?,
    val latitude: String?,
    val longitude: String?
) : Serializable
