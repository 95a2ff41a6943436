/*
 * Resolves a URL to a career advice content type inside an either block. The mapper first splits
 * the URL into a language tag and alias, and the repository then fetches the content type.
 */
package com.zenderex.app.domain.careeradvice

import arrow.core.Either
import arrow.core.raise.either

class GetCareerAdviceContentTypeUseCaseImpl(
    private val careerAdviceRepository: CareerAdviceRepository,
    private val getCareerAdviceLanguageTagAndAliasUseCase: CareerAdviceContentTypeMapper
) : GetCareerAdviceContentTypeUseCase {
    override suspend fun execute(url: String): Either<CareerAdviceContentTypeError, CareerAdviceContentType> = either {
        with(careerAdviceRepository) {
            // When the mapper returns null, the block stops here with a ServiceError naming the
            // URL, and getContentType is never called.
            val (languageTag, alias) =
                getCareerAdviceLanguageTagAndAliasUseCase.map(url)
                    ?: raise(
                        CareerAdviceContentTypeError.ServiceError(
                            message = "Could not get LanguageTag and Alias for url: $url"
                        )
                    )

            getContentType(languageTag, alias)
        }
    }
}
