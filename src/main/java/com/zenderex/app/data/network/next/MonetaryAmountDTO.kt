/*
 * Network record for a money amount: a currency string and a nested quantitative value, both
 * nullable.
 */
package com.zenderex.app.data.network.next

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class MonetaryAmountDTO(
    @SerializedName("currency")
    val currency: String?,
    @SerializedName("value")
    val value: QuantitativeValueDTO?,
)
