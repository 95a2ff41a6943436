package com.zenderex.app.domain.careeradvice

/**
 * Why an article could not be loaded.
 */
sealed interface CareerAdviceError {
    data class ServiceError(val message: String) : CareerAdviceError
}
