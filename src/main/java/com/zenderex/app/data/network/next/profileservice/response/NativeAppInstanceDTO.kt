/*
 * Gson reads the JSON key nativeAppVersion into the appVersion property.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName as c_2

data class NativeAppInstanceDTO(
    @c_2("nativeAppVersion") val appVersion: String
)
