package com.zenderex.app.domain.careeradvice

/**
 * Why a page of articles could not be loaded.
 */
sealed interface CareerAdviceArticlesPageError {
    data class ServiceError(val message: String) : CareerAdviceArticlesPageError
}
