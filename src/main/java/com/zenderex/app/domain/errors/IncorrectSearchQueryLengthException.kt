/*
 * A single shared exception instance for a search query of incorrect length.
 */
package com.zenderex.app.domain.errors

object IncorrectSearchQueryLengthException : Exception()
