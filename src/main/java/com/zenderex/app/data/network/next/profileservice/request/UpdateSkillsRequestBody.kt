/*
 * Gson wrapper that sends a nullable list of skills under the "skills" key.
 */
package com.zenderex.app.data.network.next.profileservice.request

import com.google.gson.annotations.SerializedName as SerialName

data class UpdateSkillsRequestBody(
    @field:SerialName("skills")
    val skills: List<UpdateSkillBody>?
)
