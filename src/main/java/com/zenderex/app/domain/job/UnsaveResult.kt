package com.zenderex.app.domain.job

/**
 * The outcome of removing a job from the saved jobs with [SaveJobInteractor.unsaveJob].
 */
sealed class UnsaveResult {

    object Success : UnsaveResult()

    sealed class Failure : UnsaveResult() {

        object Guest : Failure()

        object Error : Failure()
    }
}
