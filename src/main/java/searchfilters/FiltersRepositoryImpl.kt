package searchfilters

import com.zenderex.app.filters.domain.DistanceUnitResolver2
import com.zenderex.app.filters.domain.SearchFilters
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Keeps the filters in memory for the app's lifetime; they start with no filter set, with the
 * default distance in the unit of the app's country.
 */
class FiltersRepositoryImpl(
    distanceUnitResolver: DistanceUnitResolver2,
) : FiltersRepository {

    private val filters = MutableStateFlow(SearchFilters.createDefault(distanceUnitResolver.unit()))

    override fun getFilters(): Flow<SearchFilters> = filters.asStateFlow()

    override fun saveFilters(filters: SearchFilters) {
        this.filters.value = filters
    }
}
