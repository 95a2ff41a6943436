/*
 * Sends AdTech job-apply and job-view tracking events to a web API without returning a result.
 * Each public method hands its own API call to makeHttpRequest, which maps the event params into a
 * request, runs the call with the stored apiKey, and sorts out any failure. Cancellation,
 * including the one raised for an empty token, propagates to the caller, while other Exceptions
 * are logged under the caller's message.
 */
package com.zenderex.app.data.network.next.adtechservice

import com.zenderex.app.data.network.ApiException
import com.zenderex.app.data.network.LoggingUrlException
import com.zenderex.app.data.network.NetworkException
import com.zenderex.app.data.network.next.HttpHelper
import com.zenderex.app.data.network.next.NextDependencies
import com.zenderex.app.data.network.next.NextServiceApiSource
import com.zenderex.app.domain.errors.EmptyTokenError
import events.AdTechEventParams
import java.io.IOException
import java.util.concurrent.CancellationException
import logging.Logger
import requests.AdTechRequest
import retrofit2.HttpException

class AdTechApiSource(
  private val apiKey: String,
  private val adTechWebService: AdTechApi,
  private val adTechDTOMapper: AdTechConfig,
  nextDependencies: NextDependencies,
) : NextServiceApiSource(nextDependencies), AdTechService {

  override suspend fun trackApply(params: AdTechEventParams) {
    makeHttpRequest(
      params = params,
      block = { requestConfig ->
        adTechWebService.trackApply(apiKey, requestConfig)
      },
      "Error tracking AdTech Job Apply event"
    )
  }

  override suspend fun trackJobView(params: AdTechEventParams) {
    makeHttpRequest(
      params = params,
      block = { requestConfig ->
        adTechWebService.trackJobView(apiKey, requestConfig)
      },
      "Error tracking AdTech Job View event"
    )
  }

  private fun createApiException(e: HttpException): Exception = ApiException(e.code(), null)

  /**
   * block receives the mapped request; message is used only as the log text when an Exception is
   * swallowed.
   */
  private suspend fun makeHttpRequest(
    params: AdTechEventParams,
    block: suspend (AdTechRequest) -> Unit,
    message: String
  ) {
    val mapException: (HttpException) -> Exception? = ::createApiException
    try {
      try {
        // Mapping runs inside the try, so a failure while building the request is handled the same
        // way as a failed call.
        val adTechRequest = adTechDTOMapper.toRequest(params)
        block(adTechRequest)
      } catch (error: EmptyTokenError) {
        // A missing token cancels the request
        Logger.ErrorReporter.logEmptyToken(error)
        // Thrown from a catch clause, so the sibling Throwable catch below does not see it; the
        // outer catch rethrows it.
        throw CancellationException()
      } catch (error: Throwable) {
        // Throwables that are not Exceptions fall to else and escape the outer catch, which
        // handles only Exception.
        throw when (error) {
          is LoggingUrlException -> mapException(error, mapException)
          is HttpException -> {
            HttpHelper.report(error)
            mapException(error) ?: client.parseHttpException(error)
          }

          is IOException -> NetworkException(error.message.orEmpty())
          else -> error
        }
      }
    } catch (error: CancellationException) {
      // Rethrown so that coroutine cancellation is not swallowed by the Exception catch below.
      throw error
    } catch (error: Exception) {
      // Every other Exception, including the mapped ones rethrown above, ends here. Tracking failures
      // are logged with the caller's message and never reach the caller.
      Logger.ErrorReporter.logError(error, message)
    }
  }
}
