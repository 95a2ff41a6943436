package com.zenderex.app.uri

/**
 * Base of the errors thrown while parsing a deep-link uri: each subclass names the part of the uri
 * that could not be parsed.
 */
open class ParserException(message: String, cause: Throwable?) : Exception(message, cause)
