/*
 * Exception whose message is supplied by the caller and may be null.
 */
package com.zenderex.app.onboarding.domain.user.exceptions

class WillingnessToWorkRemotelyException(
    override val message: String?
): Exception()
