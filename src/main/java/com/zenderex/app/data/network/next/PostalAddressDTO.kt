/*
 * Serializable holder for an address whose locality, region and country may each be null.
 */
package com.zenderex.app.data.network.next

import kotlinx.serialization.Serializable

@Serializable
data class PostalAddressDTO (
    val addressLocality: String?,
    val addressRegion: String?,
    val addressCountry: String?,
)
