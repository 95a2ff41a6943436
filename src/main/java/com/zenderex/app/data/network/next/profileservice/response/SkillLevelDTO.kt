/*
 * Gson-mapped skill level option pairing an id with its label.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName as c_2

data class SkillLevelDTO(
    @field:c_2("id")
    val id: String,
    @field:c_2("label")
    val label: String
)
