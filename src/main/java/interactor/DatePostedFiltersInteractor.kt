package interactor

import com.zenderex.app.presentation.filters.dateposted.PostedPresentationFilters

/**
 * The date-posted choices a search can be limited to.
 */
class DatePostedFiltersInteractor {

    /**
     * Every choice, from no limit to the longest window.
     */
    fun getFilters(): List<PostedPresentationFilters> = PostedPresentationFilters.values().toList()
}
