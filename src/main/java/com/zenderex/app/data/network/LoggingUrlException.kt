package com.zenderex.app.data.network

import java.io.IOException

/**
 * A wrapper Exception class to log the URL that threw the exception.
 */
class LoggingUrlException(private val url: String, val actualException: java.lang.Exception) : IOException() {
}
