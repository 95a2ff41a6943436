package pagination

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when the list is scrolled down to within [visibleThreshold] rows of its
 * end: [loadMore] gets the page to load (the first page loaded is 0) and the rows shown so far.
 * Asks once per page: only a longer list asks again.
 */
class EndlessScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val loadMore: (page: Int, totalItemsCount: Int) -> Unit,
    private val visibleThreshold: Int = 5,
) : RecyclerView.OnScrollListener() {

    private var currentPage = 0
    private var previousTotalItemCount = 0
    private var loading = true

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy <= 0) return
        val totalItemCount = layoutManager.itemCount
        if (totalItemCount < previousTotalItemCount) {
            // The list was cleared or shortened: start over.
            currentPage = 0
            previousTotalItemCount = totalItemCount
            loading = totalItemCount == 0
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false
            previousTotalItemCount = totalItemCount
        }
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        if (!loading && lastVisibleItemPosition + visibleThreshold >= totalItemCount) {
            currentPage++
            loading = true
            loadMore(currentPage, totalItemCount)
        }
    }
}
