package com.zenderex.app.domain.job

import com.zenderex.app.data.network.NextServiceException
import model.SavedJob

/**
 * The user's saved jobs as [SaveJobInteractor.getSavedJobs] reads them.
 */
sealed class SavedJobsResult {

    data class Success(val jobs: List<SavedJob>) : SavedJobsResult()

    sealed class Failure : SavedJobsResult() {

        /**
         * A guest has no saved jobs to read.
         */
        class Guest : Failure()

        data class ServiceError(val error: NextServiceException) : Failure()

        data class Unexpected(val error: Exception) : Failure()
    }
}
