/*
 * Turns a single article lookup into screen state: Idle first, then Success with the loaded data
 * or Error.
 */
package com.zenderex.app.presentation.careeradvice.article

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenderex.app.domain.careeradvice.CareerAdviceContentType
import com.zenderex.app.domain.careeradvice.GetCareerAdviceArticleUseCase
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import arrow.core.Either as ApplyOutcome

class CareerAdviceArticleViewModel(
    private val article: CareerAdviceContentType.Article,
    private val getCareerAdviceArticleUseCase: GetCareerAdviceArticleUseCase,
) : ViewModel() {
    /**
     * WhileSubscribed(5000) keeps the upstream alive for five seconds after the last collector
     * leaves; after that it stops, and a later collector first sees the last value while the use
     * case runs again.
     */
    val state = flow {
        // The article's language tag and the raw id value, passed as the alias, select the
        // article; any Left becomes Error and the failure details are dropped.
        emit(
            when (val result = getCareerAdviceArticleUseCase.execute(
                languageTag = article.languageTag,
                alias = article.id.value,
            )) {
                is ApplyOutcome.Right -> ApplyEvent.Success(
                    data = result.value,
                )

                is ApplyOutcome.Left -> ApplyEvent.Error
            },
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = ApplyEvent.Idle,
    )
}
