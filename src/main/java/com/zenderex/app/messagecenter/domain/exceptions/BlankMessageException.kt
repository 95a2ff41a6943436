/*
 * Declares an exception type with no message or cause of its own.
 */
package com.zenderex.app.messagecenter.domain.exceptions

class BlankMessageException : Exception()
