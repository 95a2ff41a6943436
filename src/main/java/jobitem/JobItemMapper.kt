package jobitem

import com.zenderex.app.domain.job.model.v2.SearchId
import jobmodel.Job

/**
 * Tags jobs with the id of the request they came with, so their analytics events tell the
 * results of one request apart from another's.
 */
object JobItemMapper {
    fun map(job: Job, sourceId: String): Job = job.withSearchId(SearchId(sourceId))
}
