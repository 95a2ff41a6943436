package com.zenderex.app.domain.analytics

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * Base of the tracking URL creators that build their URLs as text: appends query parameters,
 * their values URL-encoded.
 */
abstract class BaseUrlCreator {

    /**
     * Starts the query: "?name=value".
     */
    protected fun StringBuilder.appendFirstQueryParam(name: String, value: String): StringBuilder =
        append('?').append(name).append('=').append(encode(value))

    /**
     * Adds a parameter after the first: "&name=value".
     */
    protected fun StringBuilder.appendQueryParam(name: String, value: String): StringBuilder =
        append('&').append(name).append('=').append(encode(value))

    private fun encode(value: String): String = URLEncoder.encode(value, StandardCharsets.UTF_8.name())
}
