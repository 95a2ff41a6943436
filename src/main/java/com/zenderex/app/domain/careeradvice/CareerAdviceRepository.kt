package com.zenderex.app.domain.careeradvice

import arrow.core.raise.Raise
import com.alsatro.utils.language.LanguageTag

/**
 * Career advice content from the service. Each call runs in the caller's [Raise] and reports
 * failures through it.
 */
interface CareerAdviceRepository {

    suspend fun Raise<CareerAdviceContentTypeError>.getContentType(languageTag: LanguageTag, alias: String): CareerAdviceContentType

    suspend fun Raise<CareerAdviceError>.getArticle(languageTag: LanguageTag, alias: String): CareerAdviceArticle

    suspend fun Raise<CareerAdviceArticlesPageError>.getArticlesPage(
        languageTag: LanguageTag,
        alias: String,
        filter: String?,
        page: Int?,
        pageSize: Int?,
    ): CareerAdviceArticlesPage
}
