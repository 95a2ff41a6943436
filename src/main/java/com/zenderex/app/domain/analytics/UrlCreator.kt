package com.zenderex.app.domain.analytics

import java.net.URLEncoder

/**
 * Base of the tracking URL creators: appends query parameters to a URL being built. The first
 * parameter opens the query with "?", the others follow with "&". A missing value is sent as "-1".
 */
abstract class UrlCreator {

    /**
     * Appends [name]=[value], the value URL-encoded unless [encode] is false (a value that is
     * already a list of encoded parts).
     */
    protected fun StringBuilder.appendParam(name: String, value: String?, encode: Boolean = true): StringBuilder {
        val text = value ?: MISSING_VALUE
        return appendParamPlain(name, if (encode) URLEncoder.encode(text, "UTF-8") else text)
    }

    /**
     * Appends [name]=[value] as given, without encoding.
     */
    protected fun StringBuilder.appendParamPlain(name: String, value: String): StringBuilder {
        append(if (contains('?')) '&' else '?')
        append(name).append('=').append(value)
        return this
    }

    private companion object {
        const val MISSING_VALUE = "-1"
    }
}
