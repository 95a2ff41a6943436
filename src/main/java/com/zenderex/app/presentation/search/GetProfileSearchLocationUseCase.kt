/*
 * Builds a search location from the stored user profile: it loads the profile, uses the profile's
 * city as the location name and normalizes its country code through the reference interactor.
 */
package com.zenderex.app.presentation.search

import reference.AppReferenceInteractor
import result.Result as Result2
import com.zenderex.app.domain.location.SearchLocation
import com.zenderex.app.domain.user.UserProfile
import com.zenderex.app.profile.domain.ProfileInteractor

class GetProfileSearchLocationUseCase(
    private val profileInteractor: ProfileInteractor,
    private val appReferenceInteractor: AppReferenceInteractor
) {
    /**
     * Returns SearchLocation.EMPTY when the profile can't be loaded or has no city name.
     * Coordinates and city are always null here.
     */
    suspend fun execute(): SearchLocation {
        // Any result other than Success, such as a failed load, falls through to EMPTY.
        return when (val result = profileInteractor.getProfile()) {
            is Result2.Success -> {
                val userProfile: UserProfile = result.value
                val cityName = userProfile.location?.city
                // The country code is normalized before the city check, so it is computed even
                // when the result is then discarded for EMPTY.
                val countryCode = appReferenceInteractor.normalizeCountryCode(userProfile.location?.countryCode)
                if (cityName != null) {
                    SearchLocation(
                        name = cityName,
                        countryCode = countryCode,
                        latitude = null,
                        longitude = null,
                        city = null
                    )
                } else {
                    SearchLocation.EMPTY
                }
            }

            else -> {
                SearchLocation.EMPTY
            }
        }
    }
}
