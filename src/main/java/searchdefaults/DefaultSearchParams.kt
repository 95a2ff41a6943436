package searchdefaults

import com.zenderex.app.domain.jobsearch.AdPlacementConfig
import com.zenderex.app.domain.jobsearch.AdPlacementLocation
import com.zenderex.app.domain.jobsearch.AdPlacementType

/**
 * The ad placement of the similar jobs shown under a job's details.
 */
object DefaultSearchParams {
    fun create(): AdPlacementConfig =
        AdPlacementConfig(AdPlacementType.RELATED_JOBS, AdPlacementLocation.SIMILAR_JOBS)
}
