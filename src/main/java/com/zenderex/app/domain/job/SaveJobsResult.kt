package com.zenderex.app.domain.job

/**
 * The outcome of saving several jobs with [SaveJobInteractor.saveJobs].
 */
sealed class SaveJobsResult {

    /**
     * The ids of the jobs that are saved now (newly or before).
     */
    data class Success(val savedIds: List<String>) : SaveJobsResult()

    sealed class Failure : SaveJobsResult() {

        object Guest : Failure()

        object Error : Failure()
    }
}
