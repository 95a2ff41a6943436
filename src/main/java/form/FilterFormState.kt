package form

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.zenderex.app.filters.domain.DatePostedFilter
import com.zenderex.app.filters.domain.DistanceFilter2
import com.zenderex.app.filters.domain.JobTypeFilter
import com.zenderex.app.filters.domain.SearchFilters

/**
 * The filters screen's edits before they are applied. Each value is Compose state, so the screen
 * recomposes as the user changes it.
 */
class FilterFormState(
    private val initialFilters: SearchFilters,
    initialRemoteJobsOnly: Boolean,
    distanceUnit: DistanceFilter2.Unit,
) {
    private val defaults = SearchFilters.createDefault(distanceUnit)

    var quickApply by mutableStateOf(initialFilters.quickApply)
        private set

    var remoteJobsOnly by mutableStateOf(initialRemoteJobsOnly)
        private set

    var jobTypes by mutableStateOf(initialFilters.jobTypes)
        private set

    var datePosted by mutableStateOf(initialFilters.datePosted)
        private set

    var distance by mutableStateOf(initialFilters.distance)
        private set

    /**
     * A distance means nothing for remote jobs, so it is off while only remote jobs are searched.
     */
    val distanceEnabled: Boolean
        get() = !remoteJobsOnly

    /**
     * True while anything differs from no filter at all, so there is something to reset.
     */
    val hasChanges: Boolean
        get() = quickApply != defaults.quickApply ||
            remoteJobsOnly != defaults.remote ||
            jobTypes != defaults.jobTypes ||
            datePosted != defaults.datePosted ||
            distance != defaults.distance

    fun updateQuickApply(enabled: Boolean) {
        quickApply = enabled
    }

    fun updateRemoteJobsOnly(enabled: Boolean) {
        remoteJobsOnly = enabled
    }

    /**
     * All stands alone: picking it clears the other types, picking another type drops All, and
     * unpicking the last type falls back to All.
     */
    fun updateJobTypeFilters(type: JobTypeFilter) {
        jobTypes = when {
            type == JobTypeFilter.All -> setOf(JobTypeFilter.All)
            type in jobTypes -> (jobTypes - type).ifEmpty { setOf(JobTypeFilter.All) }
            else -> jobTypes - JobTypeFilter.All + type
        }
    }

    fun updateDatePostedFilter(filter: DatePostedFilter) {
        datePosted = filter
    }

    fun updateDistanceFilter(filter: DistanceFilter2) {
        distance = filter
    }

    fun resetFilters() {
        quickApply = defaults.quickApply
        remoteJobsOnly = defaults.remote
        jobTypes = defaults.jobTypes
        datePosted = defaults.datePosted
        distance = defaults.distance
    }

    /**
     * The edited filters; what the screen does not edit (the default-location mark) is kept.
     */
    fun toFilters(): SearchFilters = initialFilters.copy(
        quickApply = quickApply,
        remote = remoteJobsOnly,
        jobTypes = jobTypes,
        datePosted = datePosted,
        distance = distance,
    )
}
