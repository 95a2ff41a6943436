/*
 * Serializable wrapper that carries one provider code, which may be null.
 */
package com.zenderex.app.data.network.next

import kotlinx.serialization.Serializable

@Serializable
data class ProviderDTO(
    val code: String?
)
