/*
 * Loads one page of a topic's articles by topic id and locale, or why it failed.
 */
package com.zenderex.app.domain.careeradvice

import arrow.core.Either

interface GetCareerAdviceTopicArticlesPageUseCase {
    suspend fun execute(
        topicId: String,
        locale: String,
        page: Int,
        pageSize: Int,
    ): Either<CareerAdviceArticlesPageError, CareerAdviceArticlesPage>
}
