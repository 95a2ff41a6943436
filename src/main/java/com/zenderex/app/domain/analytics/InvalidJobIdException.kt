/*
 * A plain Exception subclass that carries only the message passed in.
 */
package com.zenderex.app.domain.analytics

class InvalidJobIdException(message: String) : Exception(message)
