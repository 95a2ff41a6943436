/*
 * Sealed root exception for guest-mode failures; subclasses share this module.
 */
package com.zenderex.app.appmode.domain.exceptions

sealed class GuestModeException : Exception()
