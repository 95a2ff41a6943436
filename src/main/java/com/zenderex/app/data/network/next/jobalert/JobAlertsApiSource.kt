/*
 * Wraps a Retrofit job-alert service in four calls (create, list, update and delete), each of
 * which sends the key and a freshly fetched token. Each call builds its request and passes any
 * failure to handleError. That method maps HTTP, I/O and other non-fatal errors to an FxError
 * raised through the caller's Raise scope. A missing token becomes a CancellationException, which
 * handleError rethrows instead of raising, so it travels up as coroutine cancellation.
 */
package com.zenderex.app.data.network.next.jobalert

import arrow.core.raise.Raise
import com.zenderex.app.data.network.fx.FxApiSource
import com.zenderex.app.data.network.fx.FxError
import com.zenderex.app.data.network.fx.FxHttpError
import com.zenderex.app.data.network.fx.FxMessageError
import com.zenderex.app.data.network.fx.FxNetworkError
import com.zenderex.app.data.network.next.HttpHelper
import com.zenderex.app.data.network.next.NextDependencies
import com.zenderex.app.data.network.next.jobalert.request.CreateJobAlertDto
import com.zenderex.app.data.network.next.jobalert.request.CreateJobAlertLocationDto
import com.zenderex.app.data.network.next.jobalert.response.JobAlertDto
import com.zenderex.app.domain.errors.EmptyTokenError
import com.zenderex.app.onboarding.domain.jobalerts.JobAlertRemotePreferences
import arrow.core.nonFatalOrThrow
import retrofit2.HttpException
import java.io.IOException
import java.util.concurrent.CancellationException

class JobAlertsApiSource(
    private val apiKey: String,
    private val service: JobAlertService,
    dependencies: NextDependencies
) : FxApiSource(dependencies) {

    /**
     * Alerts near a location send null for the remote-work field, and country-wide remote alerts
     * send "COUNTRY_LEVEL".
     */
    private fun toRemoteScope(preferences: JobAlertRemotePreferences): String? = when (preferences) {
        JobAlertRemotePreferences.AllJobsNearLocation -> null
        JobAlertRemotePreferences.RemoteJobsInCountry -> "COUNTRY_LEVEL"

    }

    /**
     * Returns Nothing because every branch either raises or rethrows. Arrow's nonFatalOrThrow
     * rethrows fatal errors and CancellationException, so they skip the FxError mapping. An HTTP
     * error is reported first and then raised with its status code and the URL taken from the
     * client.
     */
    private fun handleError(raise: Raise<FxError>, throwable: Throwable): Nothing =
        when (val error = throwable.nonFatalOrThrow()) {
            is HttpException -> {
                HttpHelper.report(error)
                raise.raise(FxHttpError(error.code(), client.extractUrl(error)))
            }
            is IOException -> raise.raise(FxNetworkError(error))
            else -> raise.raise(FxMessageError(error.message))
        }

    suspend fun createJobAlert(
        raise: Raise<FxError>,
        name: String,
        city: String,
        state: String,
        country: String,
        preferences: JobAlertRemotePreferences
    ): JobAlertDto = try {
        // The inner try only converts EmptyTokenError. The outer catch still receives the
        // CancellationException, and handleError rethrows it.
        try {
            // A newly created alert is always sent as enabled.
            val alert = CreateJobAlertDto(
                jobTitle = name,
                enabled = true,
                location = CreateJobAlertLocationDto(
                    cityLocationId = city,
                    regionLocationId = state,
                    countryCode = country
                ),
                remoteWorkAreaType = toRemoteScope(preferences)
            )
            service.createAlert(
                apiKey = apiKey,
                authToken = token(),
                alert = alert
            )
        } catch (e: EmptyTokenError) {
            // a missing token cancels the call
            throw CancellationException()
        }
    } catch (throwable: Throwable) {
        handleError(raise, throwable)
    }

    suspend fun getJobAlerts(
        raise: Raise<FxError>
    ): List<JobAlertDto> = try {
        try {
            service.getAlerts(
                apiKey = apiKey,
                authToken = token()
            )
        } catch (e: EmptyTokenError) {
            // a missing token cancels the call
            throw CancellationException()
        }
    } catch (throwable: Throwable) {
        handleError(raise, throwable)
    }

    suspend fun updateJobAlert(
        raise: Raise<FxError>,
        id: String,
        name: String,
        city: String,
        state: String,
        country: String,
        preferences: JobAlertRemotePreferences,
        enabled: Boolean
    ): JobAlertDto = try {
        try {
            // Update reuses the create body but keeps the caller's enabled flag.
            val alert = CreateJobAlertDto(
                jobTitle = name,
                enabled = enabled,
                location = CreateJobAlertLocationDto(
                    cityLocationId = city,
                    regionLocationId = state,
                    countryCode = country
                ),
                remoteWorkAreaType = toRemoteScope(preferences)
            )
            service.updateAlert(
                id = id,
                apiKey = apiKey,
                authToken = token(),
                alert = alert
            )
        } catch (e: EmptyTokenError) {
            // a missing token cancels the call
            throw CancellationException()
        }
    } catch (throwable: Throwable) {
        handleError(raise, throwable)
    }

    /**
     * Returns Unit, and its failures take the same path as the other calls.
     */
    suspend fun deleteAlert(raise: Raise<FxError>, id: String) {
        try {
            try {
                service.deleteAlert(
                    id = id,
                    apiKey = apiKey,
                    authToken = token()
                )
            } catch (e: EmptyTokenError) {
                // a missing token cancels the call
                throw CancellationException()
            }
        } catch (throwable: Throwable) {
            handleError(raise, throwable)
        }
    }
}
