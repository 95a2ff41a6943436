package com.zenderex.app.onboarding.domain.jobalerts

import com.zenderex.app.data.network.fx.FxError
import com.zenderex.app.data.network.fx.FxHttpError
import com.zenderex.app.data.network.fx.FxMessageError
import com.zenderex.app.data.network.fx.FxNetworkError
import com.zenderex.app.data.network.fx.toErrorMessage

/**
 * Turns a failure of the job alert service into the error the job alert screens show: no
 * connection is a [JobAlertError.Network] error, a conflict (HTTP 409) a [JobAlertError.Duplicate]
 * alert, anything else a refusal.
 */
class ErrorHandler : (FxError) -> JobAlertError {

    override fun invoke(error: FxError): JobAlertError = when (error) {
        is FxNetworkError -> JobAlertError.Network(error.toErrorMessage())
        is FxHttpError ->
            if (error.statusCode == HTTP_CONFLICT) {
                JobAlertError.Duplicate(error.toErrorMessage())
            } else {
                JobAlertError.Rejected(error.toErrorMessage())
            }
        is FxMessageError -> JobAlertError.Rejected(error.toErrorMessage())
    }

    private companion object {
        const val HTTP_CONFLICT = 409
    }
}
