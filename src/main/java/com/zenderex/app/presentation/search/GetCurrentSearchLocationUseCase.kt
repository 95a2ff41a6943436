/*
 * Turns the current city from the location source into a search location that carries the app's
 * default region and the city's coordinates. When the lookup gives no usable coordinates, the
 * caller's onError lambda supplies the result instead, and that result may be null.
 */
package com.zenderex.app.presentation.search

import com.alsatro.utils.util.location.CitySource
import com.zenderex.app.domain.location.SearchLocation
import com.zenderex.app.domain.refrence.AppReferenceInteractor
import result.OperationResult

class GetCurrentSearchLocationUseCase(
    private val locationProvider: CitySource,
    private val appReferenceInteractor: AppReferenceInteractor
) {
    suspend fun getCurrentSearchLocation(
        onError: suspend () -> SearchLocation?
    ): SearchLocation? {
        val defaultRegion = appReferenceInteractor.getDefaultRegion()
        return when (val currentCity = locationProvider.getCity()) {
            is OperationResult.Complete -> {
                // A city with only one of the two coordinates set also goes to onError.
                if (currentCity.data.lat != null && currentCity.data.long != null) {
                    SearchLocation(
                        cityName = "",
                        region = defaultRegion,
                        lat = currentCity.data.lat,
                        long = currentCity.data.long
                    )
                } else
                    onError()
            }
            is OperationResult.Failure -> {
                onError()
            }
            else -> {
                // Any result that is neither Complete nor Failure uses the same fallback.
                onError()
            }
        }
    }
}
