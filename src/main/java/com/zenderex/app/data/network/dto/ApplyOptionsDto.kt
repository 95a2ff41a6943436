/*
 * Serializable flags telling whether applying needs a questionnaire or a phone number.
 */
package com.zenderex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ApplyOptionsDto(
    val hasQuestionnaire: Boolean,
    val phoneNumberRequired: Boolean,
)
