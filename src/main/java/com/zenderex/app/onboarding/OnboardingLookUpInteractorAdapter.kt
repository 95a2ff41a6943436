/*
 * Adapts the onboarding lookup contract to the app's lookup interactor. Each suggestion query
 * passes the typed name straight through and runs inside catchToResult, which is given a message
 * naming the query.
 */
package com.zenderex.app.onboarding

import com.zenderex.app.domain.location.AppLookupInteractor
import com.zenderex.app.util.catchToResult
import lookup.LookUpInteractor

class OnboardingLookUpInteractorAdapter(
    private val appLookupInteractor: AppLookupInteractor,
) : LookUpInteractor {
    override suspend fun getEducationNameSuggestions(name: String) =
        catchToResult("Problems with getting education name suggestions") {
            appLookupInteractor.getEducationNames(name)
        }

    /**
     * Same pattern as education names, so both queries report failures the same way.
     */
    override suspend fun getWorkAuthorizationSuggestions(name: String) =
        catchToResult("Problems with getting work authorization suggestions") {
            appLookupInteractor.getWorkAuthorizations(name)
        }
}
