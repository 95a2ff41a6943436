package com.zenderex.app.data.network.next

import com.zenderex.app.domain.user.exception.PayloadTooLargeException
import com.zenderex.app.domain.user.exception.UnsupportedContentTypeException
import retrofit2.HttpException

/**
 * The shared mapping of failed calls: a request body the service refuses for its size (413) or
 * its type (415) becomes the matching domain exception. It returns null for every other failure,
 * which the API sources then hand to the [ApiClient].
 */
object ErrorHandlers : (Throwable) -> Throwable? {

    val defaultMapper: (Throwable) -> Throwable?
        get() = this

    override fun invoke(error: Throwable): Throwable? {
        if (error !is HttpException) return null
        return when (error.code()) {
            HTTP_PAYLOAD_TOO_LARGE -> PayloadTooLargeException(error.message(), error)
            HTTP_UNSUPPORTED_MEDIA_TYPE -> UnsupportedContentTypeException(error.message(), error)
            else -> null
        }
    }

    private const val HTTP_PAYLOAD_TOO_LARGE = 413
    private const val HTTP_UNSUPPORTED_MEDIA_TYPE = 415
}
