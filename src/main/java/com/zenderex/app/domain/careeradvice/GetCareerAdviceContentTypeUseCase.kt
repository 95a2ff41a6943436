/*
 * Tells what content a career advice link leads to.
 */
package com.zenderex.app.domain.careeradvice

import arrow.core.Either

interface GetCareerAdviceContentTypeUseCase {
    suspend fun execute(url: String): Either<CareerAdviceContentTypeError, CareerAdviceContentType>
}
