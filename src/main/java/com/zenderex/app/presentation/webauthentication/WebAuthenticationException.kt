/*
 * Exception for web authentication errors that requires a message, internal to its module.
 */
package com.zenderex.app.presentation.webauthentication

internal class WebAuthenticationException(override val message: String) : Exception()
