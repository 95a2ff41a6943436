/*
 * Exception with no message or cause, identified only by its class.
 */
package com.zenderex.app.onboarding.domain.user.exceptions

class OptInsApiException: Exception()
