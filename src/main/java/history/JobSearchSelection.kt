package history

import com.zenderex.app.domain.location.SearchLocation

/**
 * A job search from the search history: what was searched for and where.
 */
data class JobSearchSelection(
    val id: Long,
    val query: String?,
    val location: SearchLocation?,
)
