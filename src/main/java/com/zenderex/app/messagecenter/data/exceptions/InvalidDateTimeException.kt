package com.zenderex.app.messagecenter.data.exceptions

/**
 * Thrown when a date-time value is invalid
 */
class InvalidDateTimeException : Exception()
