/*
 * Coordinates a job's knockout questionnaire over the repository and a file helper. It handles
 * local answer storage (save, read, reset, delete) and fetching or uploading through the
 * repository. Failures travel through Arrow's Raise context as JobSearchPageImpressionEvent.
 * shouldShowKnockoutQuestions first checks for a stored answer and then tries a fetch.
 */
package com.zenderex.app.jobs.knockoutquestions.domain

import arrow.core.raise.Raise
import arrow.core.raise.either
import arrow.core.raise.ensureNotNull
import com.alsatro.utils.files.FileHelper
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestionnaire as NotificationViewItemFactory
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestionsError as JobSearchPageImpressionEvent

class KnockoutQuestionsInteractor(
    private val knockoutQuestionsRepository: KnockoutQuestionsRepository,
    private val fileHelper: FileHelper,
) {
    private suspend fun getQuestionnaire(jobId: String): KnockoutQuestion? =
        knockoutQuestionsRepository.getQuestionnaire(jobId)

    /**
     * A job counts as answered whenever the repository holds any questionnaire for it.
     */
    private suspend fun isQuestionnaireAnswered(jobId: String): Boolean =
        getQuestionnaire(jobId) != null

    suspend fun resetQuestionnaire(jobId: String) {
        knockoutQuestionsRepository.resetQuestionnaire(jobId)
    }

    /**
     * The delete runs only when a questionnaire was found, and it is a separate call after the
     * read.
     */
    suspend fun getAndDeleteAnsweredQuestionnaire(jobId: String): KnockoutQuestion? =
        knockoutQuestionsRepository.getQuestionnaire(jobId)?.also {
            knockoutQuestionsRepository.deleteQuestionnaire(jobId)
        }

    suspend fun Raise<JobSearchPageImpressionEvent>.fetchQuestionnaire(jobId: String): NotificationViewItemFactory =
        knockoutQuestionsRepository.fetchQuestionnaire(this, jobId)

    suspend fun Raise<JobSearchPageImpressionEvent>.shouldShowKnockoutQuestions(
        jobId: String
    ): Boolean {
        // A stored answer returns false before any fetch is attempted.
        if (isQuestionnaireAnswered(jobId)) {
            return false
        }
        // either captures a raise from the fetch locally, so the error can be inspected instead of
        // ending the caller. The fetched questionnaire is discarded; only success matters.
        return either<JobSearchPageImpressionEvent, NotificationViewItemFactory> {
            fetchQuestionnaire(jobId)
        }.fold(
            ifLeft = { error ->
                // A missing questionnaire only means there is nothing to show; other errors are passed on
                if (error !is JobSearchPageImpressionEvent.NotFound) raise(error)
                false
            },
            ifRight = { true },
        )
    }

    suspend fun saveQuestionnaire(question: KnockoutQuestion) {
        knockoutQuestionsRepository.saveQuestionnaire(question)
    }

    suspend fun Raise<JobSearchPageImpressionEvent>.uploadQuestionnaireDocument(
        fileHandle: String
    ) = run {
        // A failed copy yields null, which the next line turns into a raised Failure. After that
        // check, file is smart-cast to non-null.
        val file = fileHelper.copyFromUriToLocalFile(fileHandle)
        ensureNotNull(file) { JobSearchPageImpressionEvent.Failure("questionnaire document is null, copy to local storage failure") }
        knockoutQuestionsRepository.uploadQuestionnaireDocument(this, file)
    }
}
