/*
 * Gson-mapped visibility status from a response: its name and identifier.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName as c_2

data class VisibilityStatusDTO(
    @c_2("name")
    val name: String,
    @c_2("visibilityStatusId")
    val visibilityStatusId: String
)
