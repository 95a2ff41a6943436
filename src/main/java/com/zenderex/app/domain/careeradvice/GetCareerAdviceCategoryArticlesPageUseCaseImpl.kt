/*
 * Loads one page of category articles by calling the repository's getArticlesPage inside an either
 * block, so a raised CareerAdviceArticlesPageError comes back as Left.
 */
package com.zenderex.app.domain.careeradvice

import arrow.core.Either
import arrow.core.raise.either
import com.alsatro.utils.language.LanguageTag

class GetCareerAdviceCategoryArticlesPageUseCaseImpl(
    private val careerAdviceRepository: CareerAdviceRepository
) : GetCareerAdviceCategoryArticlesPageUseCase {
    override suspend fun execute(
        languageTag: LanguageTag,
        alias: String,
        page: Int?,
        pageSize: Int?
    ): Either<CareerAdviceArticlesPageError, CareerAdviceArticlesPage> = either {
        with(careerAdviceRepository) {
            getArticlesPage(
                languageTag = languageTag,
                alias = alias,
                filter = null,
                page = page,
                pageSize = pageSize
            )
        }
    }
}
