/*
 * Open exception without message or cause, so subclasses can extend it.
 */
package com.zenderex.app.domain.user.exception

open class ThirdPartySignInException : Exception()
