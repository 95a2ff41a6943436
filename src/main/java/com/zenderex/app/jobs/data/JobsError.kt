package com.zenderex.app.jobs.data

/**
 * Why a job could not be read: [Permanent] when the job is gone (not found, bad request),
 * [Transient] when trying again may work.
 */
sealed interface JobsError {

    val message: String

    data class Transient(override val message: String) : JobsError

    data class Permanent(override val message: String) : JobsError
}
