/*
 * Describes one error entry from a service response, readable by both Gson and
 * kotlinx.serialization; only target may be absent.
 */
package com.zenderex.app.data.network.next

import com.google.gson.annotations.SerializedName as JsonName
import kotlinx.serialization.Serializable

@Serializable
data class NextServiceErrorDetails(
  @field:JsonName("code")
  val code: String,
  @field:JsonName("message")
  val message: String,
  @field:JsonName("target")
  val target: String?,
)
