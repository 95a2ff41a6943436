/*
 * kotlinx.serialization model with two booleans that have no defaults, so decoding requires both
 * fields.
 */
package com.zenderex.app.data.network.next.job

import kotlinx.serialization.Serializable

@Serializable
data class ApplyOptionsDto(
    val hasQuestionnaire: Boolean,
    val phoneNumberRequired: Boolean,
) {
    companion object
}
