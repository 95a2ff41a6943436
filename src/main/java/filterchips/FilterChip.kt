package filterchips

import com.zenderex.app.filters.domain.DatePostedFilter
import com.zenderex.app.filters.domain.DistanceFilter2
import com.zenderex.app.filters.domain.JobTypeFilter

/**
 * One quick filter above the search results, built from the search's filters: [isActive] when
 * the filter differs from its default.
 */
sealed class FilterChip {

    abstract val isActive: Boolean

    /** Quick-apply jobs only. */
    data class Sort(val quickApply: Boolean) : FilterChip() {
        override val isActive: Boolean get() = quickApply
    }

    /** Remote jobs only. */
    data class Remote(val remote: Boolean) : FilterChip() {
        override val isActive: Boolean get() = remote
    }

    data class JobTypes(override val isActive: Boolean, val jobTypes: Set<JobTypeFilter>) : FilterChip()

    data class DatePosted(override val isActive: Boolean, val datePosted: DatePostedFilter) : FilterChip()

    data class Distance(override val isActive: Boolean, val distance: DistanceFilter2) : FilterChip()
}
