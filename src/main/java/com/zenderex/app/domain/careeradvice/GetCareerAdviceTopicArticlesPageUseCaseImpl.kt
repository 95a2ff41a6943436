package com.zenderex.app.domain.careeradvice

import arrow.core.raise.either
import com.alsatro.utils.language.LanguageTag

class GetCareerAdviceTopicArticlesPageUseCaseImpl(
    private val careerAdviceRepository: CareerAdviceRepository,
) : GetCareerAdviceTopicArticlesPageUseCase {

    override suspend fun execute(
        topicId: String,
        locale: String,
        page: Int,
        pageSize: Int,
    ) =
        either {
            // either turns anything the repository raises into a Left. filter is always null,
            // so the page is requested by topic alone.
            with(careerAdviceRepository) {
                getArticlesPage(
                    languageTag = LanguageTag(locale),
                    alias = topicId,
                    filter = null,
                    page = page,
                    pageSize = pageSize,
                )
            }
        }
}
