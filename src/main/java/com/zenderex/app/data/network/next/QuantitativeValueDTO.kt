/*
 * Serializable numeric quantity, either an exact value or a min/max range with optional unit text,
 * where every field may be null.
 */
package com.zenderex.app.data.network.next

import kotlinx.serialization.Serializable

@Serializable
data class QuantitativeValueDTO(
    val minValue: Double?,
    val maxValue: Double?,
    val value: Double?,
    val unitText: String?
)
