/*
 * Serializable experiment payload with two flags read from hyphenated keys, each false when its
 * key is absent.
 */
package com.zenderex.app.domain.experiment.experiments

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SsetExperimentPayload(
    @SerialName("adtech-enabled")
    val adtechEnabled: Boolean = false,
    @SerialName("kosmos-enabled")
    val kosmosEnabled: Boolean = false,
)
