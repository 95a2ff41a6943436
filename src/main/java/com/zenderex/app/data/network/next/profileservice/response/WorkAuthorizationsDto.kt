package com.zenderex.app.data.network.next.profileservice.response

import v2.c_2

/**
 * The list is nullable, so callers must treat null apart from empty.
 */
data class WorkAuthorizationsDto(
    @c_2("workAuthorizations")
    val workAuthorizations: List<WorkAuthorizationDto>?
)
