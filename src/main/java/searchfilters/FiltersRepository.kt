package searchfilters

import com.zenderex.app.filters.domain.SearchFilters
import kotlinx.coroutines.flow.Flow

/**
 * The search filters the user has set; shared by the search results and the filters screen.
 */
interface FiltersRepository {
    fun getFilters(): Flow<SearchFilters>
    fun saveFilters(filters: SearchFilters)
}
