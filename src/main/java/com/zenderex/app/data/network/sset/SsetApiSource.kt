/*
 * Sends one analytics event. The payload is encoded to JSON, wrapped in a body with the id, type
 * and value, and posted through the service with the API key and a fresh token. Send failures are
 * raised as FxError into the caller's Raise context. An encoding failure is only logged, and the
 * event is dropped.
 */
package com.zenderex.app.data.network.sset

import arrow.core.Either
import arrow.core.raise.Raise
import arrow.core.raise.catch
import arrow.core.raise.either
import com.zenderex.app.analytics.models.SsetPayload
import com.zenderex.app.data.network.dto.SsetBodyDto
import com.zenderex.app.data.network.fx.FxApiSource
import com.zenderex.app.data.network.fx.FxError
import com.zenderex.app.data.network.fx.FxHttpError
import com.zenderex.app.data.network.fx.FxMessageError
import com.zenderex.app.data.network.fx.FxNetworkError
import com.zenderex.app.data.network.next.HttpHelper
import com.zenderex.app.data.network.next.NextDependencies
import com.zenderex.app.domain.errors.EmptyTokenError
import logging.Logger
import retrofit2.HttpException
import java.io.IOException
import java.util.concurrent.CancellationException

class SsetApiSource(
    private val apiKey: String,
    private val service: SsetService,
    private val ssetPayloadEncoder: SsetPayloadEncoder,
    private val ssetHeaderProvider: SsetHeaderProvider,
    dependencies: NextDependencies,
) : FxApiSource(dependencies) {

    /**
     * Runs as an extension on Raise, so a failed send short-circuits the caller with an FxError. A
     * failed encode returns normally after logging.
     */
    suspend fun Raise<FxError>.trackEvent(
        ssetId: String,
        ssetType: String,
        ssetValue: String,
        ssetPayload: SsetPayload,
    ) {
        // Encoding gets its own either block, so a serialization error becomes a Left message
        // instead of an FxError raised to the caller.
        val encoded = either {
            catch({ ssetPayloadEncoder.encode(ssetPayload) }) { throwable ->
                raise("Couldn't parse SSET Payload to JSON: $throwable")
            }
        }
        when (encoded) {
            is Either.Right -> {
                val body = SsetBodyDto(ssetId, ssetType, ssetValue, encoded.value)
                catch({
                    try {
                        // The token is fetched on every call, just before sending, rather than
                        // stored.
                        service.send(apiKey, ssetHeaderProvider.provideToken(), body)
                    } catch (e: EmptyTokenError) {
                        // A missing token cancels the call instead of raising an error
                        throw CancellationException()
                    }
                }) { throwable ->
                    when (throwable) {
                        is HttpException -> {
                            // An HTTP failure is reported first. It is then raised with its status
                            // code and the URL that client extracts from the exception.
                            HttpHelper.report(throwable)
                            raise(FxHttpError(throwable.code(), client.extractUrl(throwable)))
                        }
                        is IOException -> raise(FxNetworkError(throwable))
                        else -> raise(FxMessageError(throwable.message))
                    }
                }
            }
            is Either.Left -> Logger.report(encoded.value, null)
        }
    }
}
