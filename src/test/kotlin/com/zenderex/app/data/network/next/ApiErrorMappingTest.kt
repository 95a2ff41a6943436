/*
 * Builds retrofit HttpExceptions from a status code and a JSON-typed body, then checks two
 * mappings. ErrorHandlers turns 413 and 415 into upload exceptions and gives null for 409.
 * ApiClient.parseHttpException gives an exception whose message holds the status and the error
 * code read from the body.
 */
package com.zenderex.app.data.network.next

import com.zenderex.app.data.network.ApiClientFactory
import com.zenderex.app.domain.user.exception.PayloadTooLargeException
import com.zenderex.app.domain.user.exception.UnsupportedContentTypeException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response

/**
 * A failed call of the services becomes the app's error: upload limits by status, the rest with
 * the service's error code when its body names one.
 */
class ApiErrorMappingTest {

    /**
     * Response.error needs a status of 400 or more; the body defaults to empty.
     */
    private fun failure(code: Int, body: String = "") =
        HttpException(Response.error<Any>(code, body.toResponseBody("application/json".toMediaType())))

    @Test
    fun statusesAndErrorBodiesMapToTheAppsErrors() {
        assertTrue(ErrorHandlers(failure(413)) is PayloadTooLargeException)
        assertTrue(ErrorHandlers(failure(415)) is UnsupportedContentTypeException)
        assertNull(ErrorHandlers(failure(409)))

        val client = ApiClient(ApiClientFactory.createGson())
        assertEquals(
            "ApiException (code: 409, errorCode: ALREADY_APPLIED)",
            client.parseHttpException(failure(409, """{"error": {"code": "ALREADY_APPLIED", "message": "Applied"}}""")).message,
        )
        // A body that is not JSON, and a JSON body without an error object, both give a null
        // errorCode instead of a failure.
        assertEquals("ApiException (code: 500, errorCode: null)", client.parseHttpException(failure(500, "<html>oops</html>")).message)
        assertEquals("ApiException (code: 404, errorCode: null)", client.parseHttpException(failure(404, """{"message": "none"}""")).message)
    }
}
