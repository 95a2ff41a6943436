package com.zenderex.app.domain.careeradvice

import arrow.core.raise.either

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
            // either turns anything the repository raises into a Left. subTopicId is always null,
            // so the page is requested by topic alone.
            careerAdviceRepository.getArticlesPage(
                topicId = topicId,
                subTopicId = null,
                locale = locale,
                page = page,
                pageSize = pageSize,
            )
        }
}
