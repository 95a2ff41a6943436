/*
 * Exception with no message or cause, identified only by its type.
 */
package com.zenderex.app.domain.user.exception

class EmailExistsException : Exception()
