/*
 * Serializable title record pairing a required id with a title that may be null.
 */
package com.zenderex.app.data.network.next.idealjob.response

import kotlinx.serialization.Serializable

@Serializable
data class IdealJobTitleDto(val id: String, val jobTitle: String?)
