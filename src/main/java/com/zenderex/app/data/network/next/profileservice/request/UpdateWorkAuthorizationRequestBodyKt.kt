/*
 * Converts a list of ParamEncoder values into the work authorization request body.
 */
@file:JvmName("UpdateWorkAuthorizationRequestBodyKt")

package com.zenderex.app.data.network.next.profileservice.request

import encoding.ParamEncoder

fun List<ParamEncoder>.toUpdateRequestBody(): UpdateWorkAuthorizationRequestBody {
    return UpdateWorkAuthorizationRequestBody(
        map { UpdateWorkAuthorizationBody(it.countryCode) }
    )
}
