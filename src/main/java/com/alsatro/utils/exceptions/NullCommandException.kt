/*
 * Declares a plain exception type that carries no message or cause.
 */
package com.alsatro.utils.exceptions

class NullCommandException : Exception()
