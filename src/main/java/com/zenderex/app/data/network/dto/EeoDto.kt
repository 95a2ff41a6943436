package com.zenderex.app.data.network.dto

import kotlinx.serialization.Serializable

/**
 * Which equal-employment-opportunity questions the employer asks; a missing flag counts as false.
 */
@Serializable
data class EeoDto(
    val disability: Boolean? = null,
    val gender: Boolean? = null,
    val veteran: Boolean? = null,
    val ethnicity: Boolean? = null,
)
