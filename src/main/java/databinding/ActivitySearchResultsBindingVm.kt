package databinding

import com.zenderex.app.presentation.searchresults.SearchResultsViewModel

/**
 * The `viewModel` variable of layout/activity_search_results: the screen's view model, whose
 * title and result/empty visibilities the views show.
 */
var ActivitySearchResultsBinding.viewModel: SearchResultsViewModel?
    get() = boundViewModel as SearchResultsViewModel?
    set(value) = setViewModel(value, value?.title, value?.resultsVisibility, value?.emptyStateVisibility)
