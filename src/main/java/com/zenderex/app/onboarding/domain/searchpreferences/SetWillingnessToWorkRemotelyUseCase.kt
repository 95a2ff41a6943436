/*
 * Records whether the user will work remotely through UserInteractor inside an Arrow Raise
 * context.
 */
package com.zenderex.app.onboarding.domain.searchpreferences

import arrow.core.raise.Raise
import arrow.core.raise.catch
import com.zenderex.app.onboarding.domain.user.UserInteractor

class SetWillingnessToWorkRemotelyUseCase(private val userInteractor: UserInteractor) {

    suspend operator fun Raise<SearchPreferencesError.Failure>.invoke(isWillingToWorkRemotely: Boolean) {
        catch({
            userInteractor.setWillingnessToWorkRemotely(isWillingToWorkRemotely)
        }) {
            // A thrown exception is raised as a SearchPreferencesError.Failure that includes its
            // message, so callers handle failure through Raise rather than try/catch.
            raise(SearchPreferencesError.Failure("Setting willingness to work remotely error: ${it.message}"))
        }
    }
}
