/*
 * Loads the articles of one career advice category or topic page by page, and exposes two state
 * flows: a screen status and the accumulated paging state. Creating the view model starts the
 * first fetch. Each later fetchNextPage call works out the next page index from the last loaded
 * page. It then calls loadPage, which picks the category or topic use case by the collection's
 * subtype. On success, the returned items are appended to those already held.
 */
package com.zenderex.app.presentation.careeradvice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.zenderex.app.domain.careeradvice.CareerAdviceContentType
import com.zenderex.app.domain.careeradvice.GetCareerAdviceCategoryArticlesPageUseCase
import com.zenderex.app.domain.careeradvice.GetCareerAdviceTopicArticlesPageUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class CareerAdviceCollectionViewModel(
    private val contentType: CareerAdviceContentType.Collection,
    private val getCareerAdviceCategoryArticlesPageUseCase: GetCareerAdviceCategoryArticlesPageUseCase,
    private val getCareerAdviceTopicArticlesPageUseCase: GetCareerAdviceTopicArticlesPageUseCase,
) : ViewModel() {

    /**
     * Initial covers the first page both before and during its load, and Loading is used only for
     * later pages, so the screen can tell a first load from a load-more.
     */
    private val mutableStatus = MutableStateFlow<CareerAdviceCollectionStatus>(CareerAdviceCollectionStatus.Initial)
    val status: StateFlow<CareerAdviceCollectionStatus> = mutableStatus

    private val mutablePagingState = MutableStateFlow(CareerAdviceCollectionPagingState.Empty)
    val pagingState: StateFlow<CareerAdviceCollectionPagingState> = mutablePagingState

    init {
        viewModelScope.launch {
            fetchNextPage()
        }
    }

    /**
     * The two use cases take the language in different forms and positions: the tag object comes
     * first for categories, and the tag string comes second for topics. Both use the fixed
     * PAGE_SIZE.
     */
    suspend fun loadPage(
        collection: CareerAdviceContentType.Collection,
        page: Int
    ) = when (collection) {
        is CareerAdviceContentType.Collection.Category -> getCareerAdviceCategoryArticlesPageUseCase.execute(
            collection.languageTag,
            collection.id.value,
            page,
            PAGE_SIZE
        )

        is CareerAdviceContentType.Collection.Topic -> getCareerAdviceTopicArticlesPageUseCase.execute(
            collection.id.value,
            collection.languageTag.tag,
            page,
            PAGE_SIZE
        )
    }

    fun fetchNextPage() {
        viewModelScope.launch {
            // Example: if page 2 was the last page loaded, this requests page 3. If no page has
            // been recorded yet, it requests page 0.
            val currPage = pagingState.value.page?.plus(1) ?: 0

            mutableStatus.update { if (currPage == 0) CareerAdviceCollectionStatus.Initial else CareerAdviceCollectionStatus.Loading }

            val result = loadPage(contentType, currPage)

            // On failure, the paging state is left as it was, so calling fetchNextPage again
            // retries the same page.
            if (result.isLeft()) {
                mutableStatus.update { if (currPage == 0) CareerAdviceCollectionStatus.Error else CareerAdviceCollectionStatus.ErrorMore }
            }

            if (result is Either.Right) {
                mutableStatus.update { CareerAdviceCollectionStatus.Loaded }
                mutablePagingState.update {
                    // Items accumulate across pages, and the stored page number comes from the
                    // response. With 10 items held and a reported total of 12, hasMore stays true.
                    val items = it.items + result.value.items
                    it.copy(
                        items = items,
                        page = result.value.pageNumber,
                        hasMore = items.size < result.value.total
                    )
                }
            }
        }
    }

    companion object {
        private const val PAGE_SIZE = 5
    }
}
