/*
 * Gson-mapped user name; the first and last name can each be null.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName as c_2

data class UserDTO(
    @field:c_2("firstName")
    val firstName: String?,
    @field:c_2("lastName")
    val lastName: String?
)
