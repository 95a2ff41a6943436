package com.zenderex.app.domain.careeradvice

/**
 * Why the content behind a career advice link could not be told.
 */
sealed interface CareerAdviceContentTypeError {
    data class ServiceError(val message: String) : CareerAdviceContentTypeError

    /** The service named a kind of content the app does not show. */
    data class UnknownContentType(val type: String) : CareerAdviceContentTypeError
}
