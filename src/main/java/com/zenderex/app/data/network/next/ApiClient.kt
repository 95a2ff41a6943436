package com.zenderex.app.data.network.next

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.zenderex.app.data.network.ApiException
import retrofit2.HttpException

/**
 * Reads what the services send back with a failed call: the error body
 * (`{"error": {"code": ..., "message": ..., "details": [...]}}`) and the request's URL.
 */
class ApiClient(
    private val gson: Gson,
) {

    /**
     * The exception passed on for an HTTP error that no caller-specific mapping took: an
     * [ApiException] with the status and, when the body names one, the service's error code.
     */
    fun parseHttpException(exception: HttpException): Throwable =
        ApiException(exception.code(), parseErrorBody(exception)?.error?.code)

    /**
     * The URL of the failed request, without the api key; null when the response carries no
     * request.
     */
    fun extractUrl(exception: HttpException): String? =
        exception.response()
            ?.raw()
            ?.request
            ?.url
            ?.newBuilder()
            ?.removeAllQueryParameters("apikey")
            ?.build()
            ?.toString()

    /**
     * The error the service sent in the body, or null when the body is empty or not in the
     * service's error format.
     */
    internal fun parseErrorBody(exception: HttpException): NextServiceErrorBody? {
        val body = exception.response()?.errorBody() ?: return null
        return try {
            val text = body.string()
            if (text.isBlank()) null else gson.fromJson(text, NextServiceErrorBody::class.java)
                ?.takeIf {
                    // Gson leaves a missing non-null field null: such a body is not the error format.
                    @Suppress("SENSELESS_COMPARISON")
                    it.error != null
                }
        } catch (e: JsonParseException) {
            null
        } catch (e: java.io.IOException) {
            null
        }
    }
}
