/*
 * Wraps the response's work authorization list, which itself may be null.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName as c_2

data class WorkAuthorizationsDto(
    @c_2("workAuthorizations")
    val workAuthorizations: List<WorkAuthorizationDto>?
)
