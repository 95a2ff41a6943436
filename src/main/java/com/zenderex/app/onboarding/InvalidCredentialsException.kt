/*
 * Unchecked exception type with no message or cause of its own.
 */
package com.zenderex.app.onboarding

class InvalidCredentialsException : RuntimeException()
