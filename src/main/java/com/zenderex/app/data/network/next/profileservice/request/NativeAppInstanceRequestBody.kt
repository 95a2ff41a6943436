/*
 * Describes one app install for Gson serialization; id and nativeAppVersion are required, while
 * pushToken may be null.
 */
package com.zenderex.app.data.network.next.profileservice.request

import com.google.gson.annotations.SerializedName as c_2

data class NativeAppInstanceRequestBody(
    @field:c_2("id")
    val id: String,
    @field:c_2("nativeAppVersion")
    val nativeAppVersion: String,
    @field:c_2("pushToken")
    val pushToken: String?,
)
