/*
 * Gson request body pairing a skill name with the identifier of its level.
 */
package com.zenderex.app.data.network.next.profileservice.request

import com.google.gson.annotations.SerializedName as SerialName

data class UpdateSkillBody(
    @field:SerialName("name")
    val name: String,
    @field:SerialName("skillLevelId")
    val skillLevelId: String
)
