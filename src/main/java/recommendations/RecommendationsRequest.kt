package recommendations

import com.zenderex.app.domain.job.model.ApplyType
import com.zenderex.app.domain.job.model.PageSource

/**
 * A request for a page of the user's recommended jobs: which page of which feed ([pageSource]),
 * the apply types to keep to and whether the recommendations are personalized.
 */
data class RecommendationsRequest(
    val applyTypes: List<ApplyType>?,
    val pageSource: PageSource,
    val page: Int?,
    val pageSize: Int?,
    val isPersonalized: Boolean,
)
