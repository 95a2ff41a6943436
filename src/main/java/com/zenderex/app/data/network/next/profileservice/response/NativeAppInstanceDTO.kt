package com.zenderex.app.data.network.next.profileservice.response

import v2.c_2

/**
 * The Kotlin property appVersion has a different name from its annotated key, nativeAppVersion.
 */
data class NativeAppInstanceDTO(
    @c_2("nativeAppVersion") val appVersion: String
)
