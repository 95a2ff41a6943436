/*
 * Gson-mapped study field that holds only its name.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName as c_2

data class StudyFieldDto(
    @field:c_2("name")
    val name: String
)
