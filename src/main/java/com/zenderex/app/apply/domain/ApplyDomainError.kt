package com.zenderex.app.apply.domain

/**
 * Why starting, sending or completing an application failed, as the apply data reports it.
 */
sealed class ApplyDomainError(open val message: String) {
    /** A passing failure, such as a lost connection: trying again later may work. */
    data object Transient : ApplyDomainError("The apply failed for now")

    /** The apply was refused or could not be done; [message] says why. */
    open class Failure(override val message: String) : ApplyDomainError(message) {
        override fun toString(): String = "Failure(message=$message)"
    }

    /** The job was applied to before. */
    data object AlreadyApplied : Failure("The job was already applied to")
}
