package com.alsatro.utils.util.location

import android.content.Context
import com.alsatro.utils.util.location.Coordinates as AdPlacement
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import com.google.android.gms.location.SettingsClient
import java.util.concurrent.CancellationException
import kotlinx.coroutines.tasks.await

/**
 * Gets a current user location coordinates.
 *
 * @param context Used to create the location and settings clients.
 */
class LocationSource(private val context: Context) {

    private val fusedLocationClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)

    /**
     * Gets the last known location of the user, or a fresh location with
     * balanced power accuracy if there is no last known location.
     *
     * @return Returns an [AdPlacement] containing coordinates of the location.
     * @throws LocationSettingsException If checking location settings fails.
     */
    suspend fun getCurrentLocation(): AdPlacement {
        // A cached location is returned as soon as one exists. This path never checks the location
        // settings.
        val lastLocation = fusedLocationClient.lastLocation.await() // result of last location
        // location is not null? gather coordinates and move on
        if (lastLocation != null) {
            return AdPlacement(
                latitude = lastLocation.latitude,
                longitude = lastLocation.longitude,
            )
        }
        // location object is null? means we can't get last cached location so we
        // fall back and will try to get a brand new fresh location
        val currentLocationRequest = CurrentLocationRequest.Builder()
            .setPriority(Priority.PRIORITY_BALANCED_POWER_ACCURACY)
            .build()

        // Settings are checked only when no cached location exists, and always before a fresh fix
        // is requested.
        val client: SettingsClient = LocationServices.getSettingsClient(context)
        // This request, with a 1000 ms interval, is used only for the settings check.
        val settingsRequest = LocationSettingsRequest.Builder()
            .addLocationRequest(
                LocationRequest.Builder(
                    1000L
                ).setPriority(Priority.PRIORITY_BALANCED_POWER_ACCURACY)
                    .build()
            )
            .build()

        try {
            val locationSettingsResponse = client.checkLocationSettings(settingsRequest)
            locationSettingsResponse.await()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that it is not reported as a settings failure.
            throw e
        } catch (e: Exception) {
            // Any other failure is wrapped here. CitySource maps this wrapper to Demographics.
            throw LocationSettingsException(e)
        }

        val freshLocation = fusedLocationClient.getCurrentLocation(currentLocationRequest, null).await()
            ?: throw IllegalStateException("No location available")

        return AdPlacement(
            latitude = freshLocation.latitude,
            longitude = freshLocation.longitude,
        )
    }
}
