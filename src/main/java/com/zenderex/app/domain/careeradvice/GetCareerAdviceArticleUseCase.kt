/*
 * Loads an article by language and alias, or the reason it failed.
 */
package com.zenderex.app.domain.careeradvice

import arrow.core.Either
import com.alsatro.utils.language.LanguageTag

interface GetCareerAdviceArticleUseCase {
    suspend fun execute(languageTag: LanguageTag, alias: String): Either<CareerAdviceError, CareerAdviceArticle>
}
