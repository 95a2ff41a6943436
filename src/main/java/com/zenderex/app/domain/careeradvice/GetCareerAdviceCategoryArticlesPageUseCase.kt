/*
 * Loads one page of a category's articles, found by language and alias, or why it failed.
 */
package com.zenderex.app.domain.careeradvice

import arrow.core.Either
import com.alsatro.utils.language.LanguageTag

interface GetCareerAdviceCategoryArticlesPageUseCase {
    suspend fun execute(
        languageTag: LanguageTag,
        alias: String,
        page: Int?,
        pageSize: Int?,
    ): Either<CareerAdviceArticlesPageError, CareerAdviceArticlesPage>
}
