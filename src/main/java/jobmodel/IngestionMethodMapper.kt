package jobmodel

import com.zenderex.app.domain.job.model.v2.IngestionMethod

object IngestionMethodMapper {

    /**
     * How the job reached the job service, by the name the service gives it (e.g. "FEED").
     */
    fun map(name: String): IngestionMethod = IngestionMethod(name)
}
