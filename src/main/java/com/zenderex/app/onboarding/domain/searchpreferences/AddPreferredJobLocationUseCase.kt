/*
 * Adds a preferred job location through UserInteractor inside an Arrow Raise context.
 */
package com.zenderex.app.onboarding.domain.searchpreferences

import arrow.core.raise.Raise
import arrow.core.raise.catch
import com.zenderex.app.onboarding.domain.user.UserInteractor

class AddPreferredJobLocationUseCase(private val userInteractor: UserInteractor) {

    suspend operator fun Raise<SearchPreferencesError.Failure>.invoke(locationName: String, locationType: String) {
        catch({
            userInteractor.addPreferredJobLocation(locationName, locationType)
        }) {
            // Any thrown exception is raised as a SearchPreferencesError.Failure that includes its
            // message; a null message is rendered as the text null.
            raise(SearchPreferencesError.Failure("Adding preferred job location error: ${it.message}"))
        }
    }
}
