/*
 * Exception signalling an empty token, created without message or cause.
 */
package com.zenderex.app.domain.errors

class EmptyTokenError : Exception()
