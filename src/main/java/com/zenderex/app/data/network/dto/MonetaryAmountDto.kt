/*
 * Serializable pair of a currency string and a nested QuantitativeValueDto, both accepting JSON
 * null.
 */
package com.zenderex.app.data.network.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class MonetaryAmountDto(
    @SerialName("currency") val currency: String?,
    @SerialName("value") val value: QuantitativeValueDto?,
)
