package com.zenderex.app.messagecenter.data.exceptions

/**
 * Thrown when a sender type is invalid
 */
class InvalidSenderTypeException : Exception()
