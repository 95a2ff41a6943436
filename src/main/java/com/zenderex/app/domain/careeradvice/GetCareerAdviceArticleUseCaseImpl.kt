/*
 * Turns the repository's Raise-based getArticle into an Either: a raised CareerAdviceError becomes
 * Left, a mapped article becomes Right.
 */
package com.zenderex.app.domain.careeradvice

import arrow.core.Either
import arrow.core.raise.either
import com.alsatro.utils.language.LanguageTag

class GetCareerAdviceArticleUseCaseImpl(
    private val careerAdviceRepository: CareerAdviceRepository
) : GetCareerAdviceArticleUseCase {
    override suspend fun execute(languageTag: LanguageTag, alias: String): Either<CareerAdviceError, CareerAdviceArticle> =
        either {
            with(careerAdviceRepository) {
                getArticle(languageTag, alias)
            }
        }
}
