package com.zenderex.app.apply

/**
 * Why an apply could not go on, as the apply screens report it.
 */
sealed class ApplyError(open val message: String) {
    /** A step of the apply failed; [message] says which and why. */
    data class ApplyErrorEvent(override val message: String) : ApplyError(message)

    /** A service the apply needs failed. */
    data class Failure(override val message: String) : ApplyError(message)

    /** The profile data the job asks for could not be read. */
    data class ProfileDataError(override val message: String) : ApplyError(message)

    /** A passing failure: trying again later may work. */
    data object Transient : ApplyError("The apply failed for now")

    /** A failure without further detail. */
    data object Unknown : ApplyError("The apply failed")
}
