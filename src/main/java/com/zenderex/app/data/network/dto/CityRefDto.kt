package com.zenderex.app.data.network.dto

import kotlinx.serialization.Serializable

/**
 * Пара id + name для справочника городов.
 */
@Serializable
data class CityRefDto(
    val id: String,
    val name: String,
)
