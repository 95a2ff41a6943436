/*
 * Gson-mapped skills list from an update reply; skills may be null, not just empty.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName as c_2

data class UpdateSkillsResponseBody(
    @field:c_2("skills")
    val skills: List<SkillDTO>?
)
