/*
 * Exception carrying an optional message and a required underlying cause.
 */
package com.zenderex.app.domain.user.exception

class BadRequestException(message: String?, cause: Throwable) : Exception(message, cause)
