package com.zenderex.app.domain.job

/**
 * Reads the signed-in user's liked and disliked jobs from the server into the device's store.
 */
interface FetchSavedJobsUseCase {

    suspend operator fun invoke()
}
