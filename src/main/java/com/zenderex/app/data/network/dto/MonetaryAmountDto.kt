package com.zenderex.app.data.network.dto

import kotlinx.serialization.Serializable
import v2.SerialName

/**
 * Currency and value are both nullable, so callers must handle either being null.
 */
@Serializable
internal data class MonetaryAmountDto(
    @SerialName("currency") val currency: String?,
    @SerialName("value") val value: QuantitativeValueDto?,
)
