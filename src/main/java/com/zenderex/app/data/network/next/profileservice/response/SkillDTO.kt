/*
 * Gson-mapped skill; only name is non-null, while id and both skill level fields may be null.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName as c_2

data class SkillDTO(
    @field:c_2("id")
    val id: String?,
    @field:c_2("name")
    val name: String,
    @field:c_2("skillLevel")
    val skillLevel: String?,
    @field:c_2("skillLevelId")
    val skillLevelId: String?
)
