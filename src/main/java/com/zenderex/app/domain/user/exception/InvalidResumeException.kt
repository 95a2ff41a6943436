/*
 * Exception carrying an optional message and a required underlying cause.
 */
package com.zenderex.app.domain.user.exception

class InvalidResumeException(message: String?, cause: Throwable) : Exception(message, cause)
