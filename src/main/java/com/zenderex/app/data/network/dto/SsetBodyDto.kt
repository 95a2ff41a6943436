/*
 * Serializable event record of four required non-null strings, with the payload carried as text.
 */
package com.zenderex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class SsetBodyDto(
    val eventTime: String,
    val eventType: String,
    val ver: String,
    val payload: String
)
