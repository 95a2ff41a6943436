package com.zenderex.app.jobs.knockoutquestions.data

import com.zenderex.app.data.network.fx.FxError
import com.zenderex.app.data.network.fx.FxHttpError
import com.zenderex.app.data.network.fx.toErrorMessage
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestionsError

/**
 * Turns a failed questionnaire call into a [KnockoutQuestionsError]: the service answering 404
 * means the job has no questionnaire; anything else is a failure with its description.
 */
class KnockoutQuestionnaireErrorHandler : (FxError) -> KnockoutQuestionsError {
    override fun invoke(error: FxError): KnockoutQuestionsError =
        if (error is FxHttpError && error.statusCode == HTTP_NOT_FOUND) {
            KnockoutQuestionsError.NotFound(error.toErrorMessage())
        } else {
            KnockoutQuestionsError.Failure(error.toErrorMessage())
        }

    private companion object {
        const val HTTP_NOT_FOUND = 404
    }
}
