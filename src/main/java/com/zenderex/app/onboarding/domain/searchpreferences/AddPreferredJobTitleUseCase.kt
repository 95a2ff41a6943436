/*
 * Adds a preferred job title through UserInteractor inside an Arrow Raise context.
 */
package com.zenderex.app.onboarding.domain.searchpreferences

import arrow.core.raise.Raise
import arrow.core.raise.catch
import com.zenderex.app.onboarding.domain.user.UserInteractor

class AddPreferredJobTitleUseCase(private val userInteractor: UserInteractor) {

    suspend operator fun Raise<SearchPreferencesError.Failure>.invoke(jobTitle: String) {
        catch({
            userInteractor.addPreferredJobTitle(jobTitle)
        }) {
            // A thrown exception is raised as a SearchPreferencesError.Failure instead of
            // propagating, and its message is included in the failure text.
            raise(SearchPreferencesError.Failure("Adding preferred job title error: ${it.message}"))
        }
    }
}
