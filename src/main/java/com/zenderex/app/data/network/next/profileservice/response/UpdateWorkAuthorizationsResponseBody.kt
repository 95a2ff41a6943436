package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName
import com.zenderex.app.data.network.next.profileservice.response.WorkAuthorizationDto as WorkAuthorizationDTO

/**
 * 更新工作授权的响应体
 */
data class UpdateWorkAuthorizationsResponseBody(
    @SerializedName("workAuthorizations") val workAuthorizations: List<WorkAuthorizationDTO>?
)
