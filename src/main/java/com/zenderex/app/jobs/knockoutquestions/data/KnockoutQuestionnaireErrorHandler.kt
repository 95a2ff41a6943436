package com.zenderex.app.jobs.knockoutquestions.data

import com.zenderex.app.data.network.fx.FxError
import com.zenderex.app.data.network.fx.FxHttpError
import com.zenderex.app.data.network.fx.FxMessageError
import com.zenderex.app.data.network.fx.FxNetworkError
import com.zenderex.app.data.network.fx.toErrorMessage
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestionsError
import java.net.SocketTimeoutException

/**
 * Turns a failed questionnaire call into a [KnockoutQuestionsError]: the service answering 404
 * means the job has no questionnaire, 403 that the request was refused; a call that timed out is a
 * timeout, one that failed outside the service's answer and the network is unknown; anything else
 * is a failure with its description.
 */
class KnockoutQuestionnaireErrorHandler : (FxError) -> KnockoutQuestionsError {
    override fun invoke(error: FxError): KnockoutQuestionsError = when {
        error is FxHttpError && error.statusCode == HTTP_NOT_FOUND ->
            KnockoutQuestionsError.NotFound(error.toErrorMessage())
        error is FxHttpError && error.statusCode == HTTP_FORBIDDEN ->
            KnockoutQuestionsError.Forbidden(error.toErrorMessage())
        error is FxNetworkError && error.exception is SocketTimeoutException ->
            KnockoutQuestionsError.Timeout(error.toErrorMessage())
        error is FxMessageError -> KnockoutQuestionsError.Unknown(error.toErrorMessage())
        else -> KnockoutQuestionsError.Failure(error.toErrorMessage())
    }

    private companion object {
        const val HTTP_NOT_FOUND = 404
        const val HTTP_FORBIDDEN = 403
    }
}
