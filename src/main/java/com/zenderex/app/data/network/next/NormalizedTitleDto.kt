/*
 * Serializable with kotlinx.serialization; wraps a single title string, which may be null.
 */
package com.zenderex.app.data.network.next

import kotlinx.serialization.Serializable

@Serializable
data class NormalizedTitleDto(val title: String?)
