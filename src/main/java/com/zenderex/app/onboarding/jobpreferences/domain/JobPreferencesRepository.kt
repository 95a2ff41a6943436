package com.zenderex.app.onboarding.jobpreferences.domain

import arrow.core.raise.Raise

/**
 * The user's job search preferences kept on the profile (what JobPreferencesRepositoryImpl
 * implements); failures are raised as [JobPreferencesError].
 */
interface JobPreferencesRepository {

    /** Whether the stored profile says the user will work remotely; null when unanswered. */
    context(raise: Raise<JobPreferencesError>)
    suspend fun getWillingnessToWorkRemotely(): Boolean?

    /** Stores the answer with the profile service, then in the local profile. */
    context(raise: Raise<JobPreferencesError>)
    suspend fun setWillingnessToWorkRemotely(value: Boolean)
}

/** Why a job preference could not be read or stored; [message] tells what failed. */
sealed class JobPreferencesError(open val message: String) {

    /** An unexpected failure while reading or storing a preference. */
    data class Unknown(override val message: String) : JobPreferencesError(message)

    /** The profile service turned the change down. */
    data class Failure(override val message: String) : JobPreferencesError(message)
}
