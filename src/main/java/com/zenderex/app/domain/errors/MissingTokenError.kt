/*
 * Exception signalling a missing token, created without message or cause.
 */
package com.zenderex.app.domain.errors

class MissingTokenError : Exception()
