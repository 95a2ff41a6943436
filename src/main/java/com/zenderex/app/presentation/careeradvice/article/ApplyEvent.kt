package com.zenderex.app.presentation.careeradvice.article

import com.zenderex.app.domain.careeradvice.CareerAdviceArticle

/**
 * The article screen's state: still loading, the article, or a failure to load it.
 */
sealed interface ApplyEvent {
    data object Idle : ApplyEvent

    data class Success(val data: CareerAdviceArticle) : ApplyEvent

    data object Error : ApplyEvent
}
