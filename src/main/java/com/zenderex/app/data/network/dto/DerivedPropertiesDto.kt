/*
 * Holds two nullable flags, promoted and remote, so a null value stays distinct from false.
 */
package com.zenderex.app.data.network.dto

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c_2

@Serializable
data class DerivedPropertiesDto(
    @field:c_2("promoted") val promoted: Boolean?,
    @field:c_2("remote") val remote: Boolean?
)
