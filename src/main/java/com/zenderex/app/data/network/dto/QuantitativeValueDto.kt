/*
 * Serializable numeric value or min/max range with unit text; every field may be null.
 */
package com.zenderex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class QuantitativeValueDto(
    val minValue: Double?,
    val maxValue: Double?,
    val value: Double?,
    val unitText: String?
)
