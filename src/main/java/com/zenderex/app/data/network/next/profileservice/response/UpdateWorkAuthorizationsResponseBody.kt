package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName

/**
 * 更新工作授权的响应体
 */
data class UpdateWorkAuthorizationsResponseBody(
    @SerializedName("workAuthorizations") val workAuthorizations: List<WorkAuthorizationDTO>?
)
