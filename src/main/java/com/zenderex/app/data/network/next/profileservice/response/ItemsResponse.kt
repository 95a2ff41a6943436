package com.zenderex.app.data.network.next.profileservice.response

/**
 * Wrapper for list responses.
 */
data class ItemsResponse<T>(
    val items: List<T>?
)
