/*
 * One shared exception instance for actions refused in guest mode; its stack trace is fixed when
 * first created.
 */
package com.zenderex.app.appmode.domain.exceptions

object NotAllowedInGuestModeException : GuestModeException()
