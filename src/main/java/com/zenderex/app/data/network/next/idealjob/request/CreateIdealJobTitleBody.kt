/*
 * Serializable request body carrying a single required job title string.
 */
package com.zenderex.app.data.network.next.idealjob.request

import kotlinx.serialization.Serializable

@Serializable
data class CreateIdealJobTitleBody(
    val jobTitle: String
)
