package com.zenderex.app.domain.job

import model.SavedJob

/**
 * The outcome of saving one job with [SaveJobInteractor.saveJob].
 */
sealed class SaveResult {

    data class SaveSuccess(val savedJob: SavedJob) : SaveResult()

    sealed class SaveFailure : SaveResult() {

        /**
         * A guest can't save jobs.
         */
        object Guest : SaveFailure()

        /**
         * The job [jobId] was saved before.
         */
        data class AlreadySaved(val jobId: String) : SaveFailure()

        object Error : SaveFailure()
    }
}
