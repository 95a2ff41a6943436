package com.zenderex.app.onboarding.domain.jobalerts

/**
 * Why a job alert could not be read, saved or deleted. Screens tell the cases apart in two ways:
 * a [Network] failure or a [Validation] refusal by the service; or a [Duplicate] of an alert the
 * user already has, or any other [Failure].
 */
sealed interface JobAlertError {

    val message: String

    /**
     * Every error except [Duplicate].
     */
    sealed interface Failure : JobAlertError

    /**
     * The service refused the alert.
     */
    sealed interface Validation : JobAlertError

    /**
     * The service could not be reached.
     */
    data class Network(override val message: String) : Failure

    /**
     * The user already has an alert for the same search.
     */
    data class Duplicate(override val message: String) : Validation

    /**
     * The service refused the request for another reason.
     */
    data class Rejected(override val message: String) : Validation, Failure
}
